/*
 * Parses a token stream from a SearchExpressionParser into a list of Property steps, turns that
 * list into an executable Path through BaseClassPathFactory, and evaluates the Path against an
 * account. Parsing happens only in the constructor and moves strictly forward. parsePath finds the
 * first kind 32 token, parseProperty reads each name with an optional index, and parseFilter reads
 * the number and its closing token. Any unexpected token aborts construction with a
 * LocalizableException. find adds a default-value fallback for single values, while findMultiple
 * has none.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;
import com.ibm.norbevia.camaaa.internal.xpath.SearchExpressionParser;
import com.ibm.norbevia.camaaa.internal.xpath.Token;

import java.util.ArrayList;
import java.util.List;

public class PathFinder {

    private final Path path;
    private final String defaultPath;

    public PathFinder(SearchExpressionParser theParser) throws LocalizableException {
        this(theParser, null);
    }

    public PathFinder(SearchExpressionParser theParser, String theDefaultPath) throws LocalizableException {
        // Parsing must finish before createPath, which needs the property list; input with no kind
        // 32 token passes an empty list on as is.
        List<Property> props = parsePath(theParser);
        defaultPath = theDefaultPath;
        path = BaseClassPathFactory.createPath(props);
    }

    /** Reads the numeric index of a filter and the closing bracket that follows it. */
    private static int parseFilter(SearchExpressionParser theParser) throws LocalizableException {
        int index = 0;
        Token token = theParser.getNextToken();
        // A filter must start with a kind 21 token whose text parses as an int; for example, an
        // image of "2" gives index 2.
        if (token.kind != 21) {
            throw new LocalizableException(new Message("AAA_AUT_MT_EXPECTED_NUMBER",
                    new String[] { token.image }));
        }
        try {
            // Text that is not a valid int, such as one too large for int, is wrapped with the
            // same message, so both failures read alike.
            index = Integer.parseInt(token.image);
        } catch (NumberFormatException e) {
            throw new LocalizableException(new Message("AAA_AUT_MT_EXPECTED_NUMBER",
                    new String[] { token.image }), e);
        }

        // The token right after the number must be kind 39, or parsing stops here.
        Token rightSQBR = theParser.getNextToken();
        if (39 != rightSQBR.kind) {
            throw new LocalizableException(new Message("AAA_AUT_MT_EXPECTED_RDQBR",
                    new String[] { rightSQBR.image }));
        }
        return index;
    }

    /**
     * Skips tokens until the first path separator (kind 32) or the end (kind 0); input ending
     * first yields an empty list.
     */
    private static List<Property> parsePath(SearchExpressionParser theParser) throws LocalizableException {
        while (true) {
            ArrayList<Property> props = new ArrayList<Property>();

            Token token = theParser.getNextToken();
            // Tokens other than kinds 32 and 0 fall through the switch and are dropped. Each pass
            // starts a fresh list, so only the returning pass's list counts.
            switch (token.kind) {
                case 32:
                    parseProperty(theParser, props);
                    return props;
                case 0:
                    return props;
            }
            continue;
        }
    }

    /**
     * Reads one property name with an optional bracketed index, then recurses on each following
     * separator; a repeated index keeps only the last one.
     */
    private static void parseProperty(SearchExpressionParser theParser, ArrayList<Property> props)
            throws LocalizableException {
        Token token = theParser.getNextToken();
        // A property must be a kind 21 token. An empty or null image gives the no-property
        // message; any other image is reported with its text.
        if (token.kind != 21) {
            if (token.image == null || token.image.length() == 0) {
                throw new LocalizableException(new Message("AAA_AUT_MT_NO_PROPERTY"));
            }

            throw new LocalizableException(new Message("AAA_AUT_MT_EXPECTED_PROPERTY",
                    new String[] { token.image }));
        } else {
            String name = token.image;
            Integer index = null;

            while (true) {
                token = theParser.getNextToken();
                // Other token kinds are ignored and reading goes on.
                switch (token.kind) {
                    case 0:
                        props.add(new Property(name, index));
                        return;
                    case 38:
                        index = new Integer(parseFilter(theParser));
                        continue;
                    case 32:
                        props.add(new Property(name, index));
                        // Recursion appends the remaining steps in source order, so three names
                        // give three Property entries, and the call depth grows with the path
                        // length.
                        parseProperty(theParser, props);
                        return;
                }
            }
        }
    }

    /**
     * The default path, null when not given, replaces a path that finds nothing.
     */
    public String find(Account account, RequestContext requestContext) {
        String foundPath = path.execute(account, requestContext);
        // Only null triggers the default; an empty string found by the path is returned as is.
        if (foundPath == null) {
            return defaultPath;
        }
        return foundPath;
    }

    public String[] findMultiple(Account account, RequestContext requestContext) {
        return path.executeMultiple(account, requestContext);
    }

}
