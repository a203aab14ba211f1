/*
 * Turns a path-like search expression string into a stack of SearchStep objects, parsing lazily on
 * the first getSteps or toString call. parseSearchExpression borrows a SearchExpressionParser from
 * a static pool shared by all instances, primes its first token and calls parseStep until the
 * current token has kind 0. Each step is read in a fixed order: axis, node test, an optional home
 * step placed before it, then a predicate, which may be a CAMID value, a CAMID-style function call
 * or bracketed filters built by the recursive parseSearchFilter. The helpers share one convention:
 * theParser.token is the current token, and a helper moves past what it consumes with
 * getNextToken.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.xpath.SearchExpressionParser;
import com.ibm.norbevia.camaaa.internal.xpath.Token;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Stack;

public class SearchExpressionImpl implements SearchExpression
{
    /**
     * Upper bound on idle parsers kept in PARSER_POOL; a parser handed back when the pool already
     * holds 20 is dropped.
     */
    private static final int PARSER_POOL_SIZE = 20;

    /**
     * Idle parsers shared by all instances and threads; every access is inside synchronized
     * (PARSER_POOL), and a borrowed parser is removed from the list so only the borrowing call
     * uses it.
     */
    private static final ArrayList<SearchExpressionParser> PARSER_POOL = new ArrayList<SearchExpressionParser>(PARSER_POOL_SIZE);

    private static final String EXPECTED_A_PROPERTY = "Expected a property but got another literal ";
    private static final String EXPECTED_A_CONSTRAINT = "Expected a constraint but got another property ";

    private static final String UNEXPECTED_AXIS_VALUE = "Unexpected axis value: ";
    private static final String UNEXPECTED_FUNCTION = "Unexpected function ";
    private static final String EXPECTED_PARENTHESES = "Expected '(' after function name but got ";
    private static final String EXPECTED_PARAMETER = "Expected a parameter but got ";
    private static final String EXPECTED_NO_MORE_PARAMETERS = "Expected no more parameters but got ";
    private static final String WILDCARD = "*";

    /**
     * Parsed steps in expression order; a home step, when added, sits directly before the step it
     * belongs to.
     */
    private final Stack<SearchStep> steps = new Stack<SearchStep>();
    private final String searchExpression;
    /**
     * Set only after a parse reaches kind 0 without throwing, so a failed parse is attempted again
     * on the next getSteps or toString call.
     */
    private boolean didParse;

    /**
     * Only stores the text; no parsing or validation happens until getSteps or toString is called.
     */
    public SearchExpressionImpl(String theSearchExpression)
    {
        searchExpression = theSearchExpression;
        didParse = false;
    }

    /**
     * Resolves the axis for the token after a kind-32 token, called from parseAxis. Kinds 12, 13
     * and 21 give 3, the value child:: maps to, and stay current because they are also the node
     * test; 33 and 34 give 6 and 7 and are left for parseNodeTest to consume as a wildcard; only a
     * kind-17 axis name is consumed here.
     */
    private int getAxisAfterSlash(SearchExpressionParser theParser, Token token)
    {
        int axis;

        switch (token.kind)
        {
            case 12:
            case 13:
            case 21:
                axis = 3;
                break;

            case 17:
            {
                // an axis name
                axis = getAxisFromName(token);
                // Consuming the axis-name token here leaves the node test as the current token for
                // parseNodeTest.
                token = theParser.getNextToken();
                break;
            }
            case 33:
            {
                axis = 6;
                break;
            }
            case 34:
            {
                axis = 7;
                break;
            }
            default:
            {
                // unknown syntax
                throw new RuntimeException(UNEXPECTED_AXIS_VALUE + token.image);
            }
        }

        return axis;
    }

    /**
     * Compares the whole token image exactly and case-sensitively, including the trailing '::', so
     * 'child::' gives 3 while 'Child::' or 'child' throws.
     */
    private int getAxisFromName(Token token)
    {
        int axis;

        // parent:: and self:: map to the same values as their short forms, 6 and 7.
        if (token.image.compareTo("ancestor::") == 0)
        {
            axis = 1;
        }
        else if (token.image.compareTo("child::") == 0)
        {
            axis = 3;
        }
        else if (token.image.compareTo("descendant::") == 0)
        {
            axis = 4;
        }
        else if (token.image.compareTo("descendant-or-self::") == 0)
        {
            axis = 5;
        }
        else if (token.image.compareTo("parent::") == 0)
        {
            axis = 6;
        }
        else if (token.image.compareTo("self::") == 0)
        {
            axis = 7;
        }
        else
        {
            throw new RuntimeException(UNEXPECTED_AXIS_VALUE + token.image);
        }

        return axis;
    }

    /**
     * Requires a kind-22 token, returns its image as the property name and advances, so the caller
     * next sees the operator or whatever follows.
     */
    private String getPropertyName(SearchExpressionParser theParser)
    {
        String propertyName = null;

        Token token = theParser.token;
        if (token.kind == 22)
        {
            propertyName = token.image;
            token = theParser.getNextToken();
        }
        else
        {
            throw new RuntimeException("Expected property name but got " + token.image);
        }

        return propertyName;
    }

    /**
     * Accepts any of kinds 24 through 29 and returns the image unchanged as the operator text; the
     * token is consumed so the literal or property name is current afterwards.
     */
    private String getRelationalOperator(SearchExpressionParser theParser)
    {
        String operator = null;

        Token token = theParser.token;
        switch (token.kind)
        {
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            {
                operator = token.image;
                token = theParser.getNextToken();
                break;
            }
            default:
            {
                throw new RuntimeException("Expected relational operator but got " + token.image);
            }
        }

        return operator;
    }

    @Override
    public SearchStep[] getSteps()
    {
        // A successful parse happens once; later calls reuse the filled stack.
        if (!didParse)
        {
            parseSearchExpression();
        }

        // An expression that produces no steps yields null, not an empty array.
        if (steps.isEmpty())
        {
            return null;
        }

        // toArray fills this right-sized array, so each call returns a new array while the
        // SearchStep objects are shared with the stack.
        SearchStep[] array = new SearchStep[steps.size()];
        return steps.toArray(array);
    }

    /**
     * True when the current token is kind 13 or 14, the kinds parseNodeTest maps to 'account' and
     * 'session' without consuming them; parseStep uses the answer to push a home step first.
     */
    private boolean isHomeStep(SearchExpressionParser theParser)
    {
        boolean isHomeStep = false;

        switch (theParser.token.kind)
        {
            case 13:
            case 14:
                isHomeStep = true;
        }

        return isHomeStep;
    }

    /**
     * Reads the axis at the start of a step. Kinds 13, 14, 16 and 18 set an axis without consuming
     * the token, since it still serves as node test or predicate; 31, 33 and 34 are consumed; 32
     * defers to getAxisAfterSlash on the next token; anything else must be an axis name, or
     * getAxisFromName throws.
     */
    private int parseAxis(SearchExpressionParser theParser)
    {
        Token token = theParser.token;
        // Every branch below assigns axis or throws, so this initial 0 is never returned.
        int axis = 0; // default

        switch (token.kind)
        {
            case 13:
            case 14:
            {
                axis = 3;
                break;
            }
            case 16:
            case 18:
            {
                axis = 5; //assume the default...
                break;
            }
            case 31:
            {
                axis = 5; //assume the default...
                theParser.getNextToken();
                break;
            }
            case 32:
            {
                // look ahead
                token = theParser.getNextToken();
                // Example: a kind-32 token followed by kind 12 gives axis 3 with the kind-12 token
                // still current, so parseNodeTest takes its image as the node test.
                axis = getAxisAfterSlash(theParser, token);
                break;
            }
            case 33:
            {
                axis = 6;
                theParser.getNextToken();
                break;
            }
            case 34:
            {
                axis = 7;
                theParser.getNextToken();
                break;
            }
            default:
            {
                axis = getAxisFromName(token);
                theParser.getNextToken();
                break;
            }
        }

        return axis;
    }

    /**
     * The kind-16 image must be a whole CAMID("...") text; its value is split at the first ':' so
     * CAMID("ns:obj") gives parameters {"ns", "obj"} and CAMID("ns") gives {"ns", null}. A
     * malformed image throws IllegalArgumentException from SearchPathImpl. The token is not
     * consumed; parsePredicate advances past it.
     */
    private SearchFilter parseCAMID(SearchExpressionParser theParser)
    {
        SearchFilter searchFilter;

        Token token = theParser.token;
        if (token.kind != 16)
        {
            throw new RuntimeException(UNEXPECTED_FUNCTION + token.image);
        }

        String camidValue = SearchPathImpl.parseCamidValue(token.image);
        String[] parms = new String[]
        { SearchPathImpl.parseNamespaceID(camidValue), SearchPathImpl.parseObjectID(camidValue) };

        searchFilter = new SearchFilterCamIdFunctionCallImpl("CAMID", parms);

        return searchFilter;
    }

    /**
     * Parses a kind-18 name, a kind-36 '(' and kind 13, 14 or 16 parameters separated by kind 30
     * and closed by kind 37, keeping raw images, unlike parseCAMID, which splits the value. '()'
     * throws EXPECTED_PARAMETER because kind 37 is not a parameter kind. Returns with the closing
     * token still current.
     */
    private SearchFilter parseCAMIDFunction(SearchExpressionParser theParser)
    {
        SearchFilter searchFilter;

        Token token = theParser.token;
        String functionName = token.image;
        if (token.kind != 18)
        {
            throw new RuntimeException(UNEXPECTED_FUNCTION + token.image);
        }

        token = theParser.getNextToken();
        if (token.kind != 36)
        {
            throw new RuntimeException(EXPECTED_PARENTHESES + token.image);
        }

        ArrayList<String> parms = new ArrayList<String>();
        for (;;)
        {
            // Each pass reads one parameter and then one separator; a trailing separator as in
            // 'a,)' fails here because the closing token arrives where a parameter is expected.
            token = theParser.getNextToken();
            switch (token.kind)
            {
                case 13:
                case 14:
                case 16:
                {
                    parms.add(token.image);
                    break;
                }
                default:
                {
                    throw new RuntimeException(EXPECTED_PARAMETER + token.image);
                }
            }

            // either a separator or the closing parenthesis
            token = theParser.getNextToken();
            switch (token.kind)
            {
                case 30:
                case 37:
                {
                    // Only the closing token ends the loop; a separator breaks out of the switch
                    // to read the next parameter.
                    if (token.kind == 37)
                    {
                        searchFilter = new SearchFilterCamIdFunctionCallImpl(functionName,
                                parms.toArray(new String[parms.size()]));

                        return searchFilter;
                    }
                    break;
                }
                default:
                {
                    throw new RuntimeException(EXPECTED_NO_MORE_PARAMETERS + token.image);
                }
            }
        }
    }

    /**
     * Requires a kind-5 token, wraps its image unchanged in a Literal and advances past it.
     */
    private Literal parseLiteral(SearchExpressionParser theParser)
    {
        Literal literal = null;

        Token token = theParser.token;
        switch (token.kind)
        {
            case 5:
            {
                literal = new Literal(token.image);
                token = theParser.getNextToken();
                break;
            }
            default:
            {
                throw new RuntimeException("Expected literal constraint but got " + token.image);
            }
        }

        return literal;
    }

    /**
     * Kinds 13 and 14 become 'account' and 'session' and stay current for isHomeStep and
     * parsePredicate; 0, 16 and 18 become the wildcard without consuming, so a step that ends the
     * input or holds only a CAMID value or function still has a node test; 12 and 21 give their
     * own image, and 33 and 34 the wildcard, all consumed.
     */
    private String parseNodeTest(SearchExpressionParser theParser)
    {
        String nodeTest = null;

        Token token = theParser.token;
        switch (token.kind)
        {
            case 13:
            {
                nodeTest = "account";
                break;
            }
            case 14:
            {
                nodeTest = "session";
                break;
            }
            case 0:
            case 16:
            case 18:
            {
                nodeTest = WILDCARD;
                break;
            }
            case 12:
            case 21:
            {
                nodeTest = token.image;
                theParser.getNextToken();
                break;
            }
            case 33:
            case 34:
            {
                nodeTest = WILDCARD;
                theParser.getNextToken();
                break;
            }

            default:
            {
                throw new RuntimeException("Unexpected nodeTest value: " + token.image);
            }
        }

        return nodeTest;
    }

    /**
     * Reads at most one predicate form per step. Kinds 0, 31 and 32 mean no predicate and are not
     * consumed because they end the input or begin the next step; 13, 14, 33 and 34 are consumed
     * with no filter; 16 and 18 build CAMID filters; 38 starts bracketed filters; any other kind
     * throws.
     */
    private SearchFilter parsePredicate(SearchExpressionParser theParser)
    {
        SearchFilter searchFilter = null;

        Token token = theParser.token;
        switch (token.kind)
        {
            case 0:
            case 31:
            case 32:
            {
                break;
            }
            case 16:
            {
                // parseCAMID leaves its kind-16 token current, which is why this branch advances
                // after it.
                searchFilter = parseCAMID(theParser);

                // advance token on the lexxer
                token = theParser.getNextToken();
                break;
            }
            case 18:
            {
                // parseCAMIDFunction returns with the closing parenthesis current, so the advance
                // below moves on to the next step's token.
                searchFilter = parseCAMIDFunction(theParser);

                // advance token on the lexxer
                token = theParser.getNextToken();
                break;
            }
            case 13:
            case 14:
            case 33:
            case 34:
            {
                // advance token on the lexxer
                token = theParser.getNextToken();
                break;
            }
            case 38:
            {
                // a constraint expression
                searchFilter = parseValueBetweenBrackets(theParser, token, searchFilter);
                // the helper already moved past the closing bracket
                token = theParser.token;
                break;
            }

            default:
            {
                throw new RuntimeException("Unexpected predicate : " + token.image);
            }
        }

        return searchFilter;
    }

    /**
     * Parses a kind-19 function name, '(', two arguments read by parseTokenPropertyNameLiteral and
     * a closing kind 37. Unlike parseCAMIDFunction it consumes the closing token itself, so
     * parseSearchFilter next sees a conjunction or kind 39.
     */
    private SearchFilter parsePropertyFunction(SearchExpressionParser theParser)
    {
        SearchFilter searchFilter;

        Token token = theParser.token;
        String functionName = token.image;
        if (token.kind != 19)
        {
            throw new RuntimeException(UNEXPECTED_FUNCTION + token.image);
        }

        token = theParser.getNextToken();
        if (token.kind != 36)
        {
            throw new RuntimeException(EXPECTED_PARENTHESES + token.image);
        }

        // Output parameter: parseTokenPropertyNameLiteral appends the property name here while
        // returning the literal.
        StringBuffer property = new StringBuffer();

        Literal literal = parseTokenPropertyNameLiteral(theParser, property);

        token = theParser.token;

        if (token.kind != 37)
        {
            throw new RuntimeException(EXPECTED_NO_MORE_PARAMETERS + token.image);
        }

        token = theParser.getNextToken();

        searchFilter = new SearchFilterPropertyFunctionCallImpl(functionName, property.toString(), literal);
        return searchFilter;
    }

    /**
     * The finally block hands the parser back to the pool even when parsing throws. The pool lock
     * is held only for list operations; the parse itself runs outside it on a parser no other
     * caller holds.
     */
    private void parseSearchExpression()
    {
        // Clear any steps in the event that you were parsing an older
        // SearchExpression.
        steps.clear();
        SearchExpressionParser parser = null;

        try
        {
            synchronized (PARSER_POOL)
            {
                if (!PARSER_POOL.isEmpty())
                {
                    // Removal gives this call sole use of the parser until the finally block adds
                    // it back.
                    parser = PARSER_POOL.remove(0);
                }
            }

            if (parser == null)
            {
                parser = new SearchExpressionParser(new StringReader(searchExpression));
            }
            else
            {
                // A pooled parser is pointed at a new reader over this instance's text with ReInit
                // instead of being rebuilt.
                parser.ReInit(new StringReader(searchExpression));
            }

            // look ahead 1
            parser.getNextToken();

            // We have to use parser.token, this token is the current token, the one parseStep is "answering"
            while (parser.token.kind != 0)
            {
                // Each call has to advance past at least one token, or this loop would not reach
                // kind 0.
                parseStep(parser);
            }

            didParse = true;
        }
        finally
        {
            synchronized (PARSER_POOL)
            {
                // Parsers beyond PARSER_POOL_SIZE are not kept.
                if (PARSER_POOL.size() < PARSER_POOL_SIZE)
                {
                    PARSER_POOL.add(parser);
                }
            }
        }
    }

    /**
     * 'and' and 'or' chain to the right, and 'and' binds before 'or': a or b and c becomes
     * a or (b and c), and a and b or c becomes (a and b) or c; the expression must end at kind 39,
     * which is left for the caller.
     */
    private SearchFilter parseSearchFilter(SearchExpressionParser theParser)
    {
        SearchFilter searchFilter = null;

        // The first operand is chosen by the current kind: 18 a CAMID-style function, 5 a
        // literal-first comparison, 19 a property function, 22 a property-first comparison.
        Token token = theParser.token;
        switch (token.kind)
        {
            case 18:
            {
                searchFilter = parseCAMIDFunction(theParser);
                break;
            }
            case 5:
            {
                searchFilter = parseSearchFilterLiteral(theParser);
                break;
            }
            case 19:
            {
                searchFilter = parsePropertyFunction(theParser);
                break;
            }
            case 22:
            {
                searchFilter = parseSearchFilterPropertyName(theParser);
                break;
            }
            default:
            {
                throw new RuntimeException("Unexpected search filter " + token.image);
            }
        }

        // Re-read because the operand parser has advanced the lexer.
        token = theParser.token;

        switch (token.kind)
        {
            case 8:
            case 10:
            {
                // Kinds 8 and 10 carry the conjunction word in their image; parsing the rest
                // recursively builds a right-nested chain before the regrouping below.
                String operator = token.image;
                token = theParser.getNextToken();
                SearchFilter rest = parseSearchFilter(theParser);
                // Trace for a and b and c or d: the recursion returns OR(AND(b, c), d), the outer
                // 'and' rewrites the first slot to AND(a, AND(b, c)), and the OR node is returned.
                // The image is trimmed to match the trimmed operator the constructor stores.
                if (operator.trim().equals("and") && rest instanceof SearchFilterConditionalExpressionImpl
                        && ((SearchFilterConditionalExpressionImpl) rest).getOperator().equals("or"))
                {
                    // the 'and' takes only the first operand of the 'or' that follows it
                    SearchFilter[] orFilters = ((SearchFilterConditionalExpressionImpl) rest).getFilters();
                    // This writes into the array held by the 'or' node, because getFilters returns
                    // that array itself.
                    orFilters[0] = new SearchFilterConditionalExpressionImpl(operator, new SearchFilter[]
                    { searchFilter, orFilters[0] });
                    searchFilter = rest;
                }
                else
                {
                    searchFilter = new SearchFilterConditionalExpressionImpl(operator, new SearchFilter[]
                    { searchFilter, rest });
                }
                break;
            }
            // Kind 39 ends the filter and is left current for parseValueBetweenBrackets to
            // consume.
            case 39:
            {
                break;
            }
            default:
            {
                throw new RuntimeException("Unexpected conditional operator" + token.image);
            }
        }

        return searchFilter;
    }

    /**
     * Handles literal, operator, property name in that order; the operator is kept as written and
     * the result has the same fields as a property-first comparison.
     */
    private SearchFilter parseSearchFilterLiteral(SearchExpressionParser theParser)
    {
        SearchFilter searchFilter;

        Literal literal = parseLiteral(theParser);
        String operator = getRelationalOperator(theParser);
        String propertyName = getPropertyName(theParser);
        searchFilter = new SearchFilterRelationalExpressionImpl(operator, propertyName, literal);

        return searchFilter;
    }

    /**
     * Each helper consumes its own token, so after property, operator and literal the following
     * token is current.
     */
    private SearchFilter parseSearchFilterPropertyName(SearchExpressionParser theParser)
    {
        SearchFilter searchFilter;

        String propertyName = getPropertyName(theParser);
        String operator = getRelationalOperator(theParser);
        Literal literal = parseLiteral(theParser);
        searchFilter = new SearchFilterRelationalExpressionImpl(operator, propertyName, literal);

        return searchFilter;
    }

    /**
     * The call order matters because each reads the token the previous one left current: for a
     * kind-13 token parseAxis gives 3 and parseNodeTest gives 'account' without consuming,
     * isHomeStep sees the same token and parsePredicate consumes it, producing a 'home' step with
     * axis 3 followed by the 'account' step.
     */
    private void parseStep(SearchExpressionParser theParser)
    {
        int searchType = parseAxis(theParser);
        String nodeTest = parseNodeTest(theParser);
        boolean addHomeStep = isHomeStep(theParser);
        SearchFilter searchFilter = parsePredicate(theParser);

        SearchStep step = new SearchStepImpl(nodeTest, searchType, searchFilter);

        if (addHomeStep)
        {
            steps.add(new SearchStepImpl("home", 3, null));
        }

        steps.add(step);
    }

    /**
     * Reads the two comma-separated arguments, which must be one kind-22 property name and one
     * kind-5 literal in either order. For (name, 'x') the buffer gets name and 'x' is returned;
     * two literals throw EXPECTED_A_PROPERTY and two property names throw EXPECTED_A_CONSTRAINT.
     * It starts by moving past the '(' the caller checked and leaves the token after the second
     * argument current.
     */
    private Literal parseTokenPropertyNameLiteral(SearchExpressionParser theParser, StringBuffer property)
    {
        Token token = theParser.getNextToken();
        Literal literal = null;

        switch (token.kind)
        {
            case 22:
            {
                if (property.length() != 0)
                {
                    throw new RuntimeException(EXPECTED_A_CONSTRAINT + token.image);
                }
                property.append(getPropertyName(theParser));
                break;
            }
            case 5:
            {
                literal = parseLiteral(theParser);
                break;
            }
            default:
            {
                throw new RuntimeException(EXPECTED_PARAMETER + token.image);
            }
        }

        token = theParser.token;
        if (token.kind != 40)
        {
            throw new RuntimeException("Expected a ',' but got '" + token.image + "'");
        }

        token = theParser.getNextToken();

        switch (token.kind)
        {
            case 22:
            {
                if (property.length() != 0)
                {
                    throw new RuntimeException(EXPECTED_A_CONSTRAINT + token.image);
                }
                property.append(getPropertyName(theParser));
                break;
            }
            case 5:
            {
                if (literal != null)
                {
                    throw new RuntimeException(EXPECTED_A_PROPERTY + token.image);
                }
                literal = parseLiteral(theParser);
                break;
            }
            default:
            {
                throw new RuntimeException(EXPECTED_PARAMETER + token.image);
            }
        }
        return literal;
    }

    /**
     * Consumes consecutive groups from kind 38 to kind 39 and joins their filters with 'and' into
     * a left-nested tree: groups x, y, z give AND(AND(x, y), z). A group with nothing inside adds
     * no filter.
     */
    private SearchFilter parseValueBetweenBrackets(SearchExpressionParser theParser, Token token,
            SearchFilter searchFilter)
    {
        while (token.kind == 38)
        {
            token = theParser.getNextToken();
            // parseSearchFilter returns only with kind 39 current or throws, so this inner loop
            // runs once per non-empty group.
            while (token.kind != 39)
            {
                // If we already have a SearchFilter and then parse a new
                // SearchFilter, AND the two
                if (searchFilter != null)
                {
                    searchFilter = new SearchFilterConditionalExpressionImpl("and", new SearchFilter[]
                    { searchFilter, parseSearchFilter(theParser) });
                }
                else
                {
                    searchFilter = parseSearchFilter(theParser);
                }

                // the token could have changed in parseSearchFilter, so we
                // have to use the current token of theParser
                token = theParser.token;
            }
            // Jump to the next search filter or the next step
            token = theParser.getNextToken();
        }
        return searchFilter;
    }

    /**
     * Parses lazily like getSteps and joins each step's own text with no separator; the cast holds
     * because parseStep only pushes SearchStepImpl objects.
     */
    @Override
    public String toString()
    {
        if (!didParse)
        {
            parseSearchExpression();
        }

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < steps.size(); i++)
        {
            SearchStepImpl step = (SearchStepImpl)steps.get(i);
            buffer.append(step.toString());
        }
        return buffer.toString();
    }

}
