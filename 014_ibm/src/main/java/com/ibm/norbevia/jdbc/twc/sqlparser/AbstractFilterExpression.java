/*
 * Base for filter expressions that holds the operator and the parse-tree node the expression came
 * from, while subclasses supply the expression type. isUnary is derived from that type, so a
 * subclass reports its type in one place only. The condition-evaluator accept throws
 * UnsupportedOperationException here, so any subclass that must be evaluated overrides it, as the
 * binary expression does.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import org.antlr.v4.runtime.tree.ParseTree;
import com.ibm.norbevia.jdbc.twc.sqlparser.generated.TWCSQLLexer;

import java.util.Objects;

abstract class AbstractFilterExpression implements FilterExpression, TWCMessageKeys
{
    // Token texts taken from the lexer vocabulary; literal names are quoted, so the quotes are stripped.
    static final String OPEN_PARENTHESIS_STR = TWCSQLLexer.VOCABULARY.getLiteralName(9).substring(1, TWCSQLLexer.VOCABULARY.getLiteralName(9).length() - 1);
    static final String CLOSE_PARENTHESIS_STR = TWCSQLLexer.VOCABULARY.getLiteralName(10).substring(1, TWCSQLLexer.VOCABULARY.getLiteralName(10).length() - 1);
    /**
     * The keyword constants use symbolic names, which carry no quotes, so unlike the punctuation
     * constants they are used as they are.
     */
    static final String AND_STR = TWCSQLLexer.VOCABULARY.getSymbolicName(18);
    static final String OR_STR = TWCSQLLexer.VOCABULARY.getSymbolicName(19);
    static final String NOT_STR = TWCSQLLexer.VOCABULARY.getSymbolicName(20);
    static final String COMMA_STR = TWCSQLLexer.VOCABULARY.getLiteralName(4).substring(1, TWCSQLLexer.VOCABULARY.getLiteralName(4).length() - 1);

    private final FilterExpression.Operator operator;    
    private final ParseTree ctx;


    /**
     * Constructor.
     * 
     * @param op The filter operator. Null allowed.
     * @param context The parse tree context. Null prohibited.
     */
    protected AbstractFilterExpression(FilterExpression.Operator op, ParseTree context)
    {
        // Only the context is checked; a null operator is accepted here, and subclasses that need
        // one reject it themselves.
        Objects.requireNonNull(context, TWCMessageUtil.getMessage("0007","context")); //$NON-NLS-1$
        operator = op;

        ctx = context;
    }


    @Override
    public FilterExpression.Operator getFilterOperator()
    {
        return operator;
    }


    @Override
    public boolean isUnary()
    {
        return FilterExpression.FilterExpressionType.UNARY.equals(getFilterExpressionType());
    }


    @Override
    public ParseTree getContext()
    {
        return ctx;
    }


    @Override
    public boolean accept(FilterConditionEvaluator evaluator)
    {
        throw new UnsupportedOperationException(TWCMessageUtil.getMessage("0080"));
    }

}
