package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import org.antlr.v4.runtime.tree.ParseTree;
import com.ibm.norbevia.jdbc.twc.sqlparser.generated.TWCSQLLexer;

import java.util.Objects;

/**
 * Base for identifier entities, holding only the parse tree node they came from.
 */
abstract class AbstractIdentifierEntity implements Entity, TWCMessageKeys
{
    // Token texts taken from the lexer vocabulary; literal names are quoted, so the quotes are stripped.
    static final String ASTERISK_STR = TWCSQLLexer.VOCABULARY.getLiteralName(3).substring(1, TWCSQLLexer.VOCABULARY.getLiteralName(3).length() - 1);
    /**
     * Dot and double quote are used to render qualified, quoted names such as "S"."T"."C".
     */
    static final String DOT_STR = TWCSQLLexer.VOCABULARY.getLiteralName(5).substring(1, TWCSQLLexer.VOCABULARY.getLiteralName(5).length() - 1);
    static final String DOUBLE_QUOTE_STR = TWCSQLLexer.VOCABULARY.getLiteralName(6).substring(1, TWCSQLLexer.VOCABULARY.getLiteralName(6).length() - 1);
    /**
     * AS is a keyword token, so its symbolic name is used without quote stripping.
     */
    static final String AS_STR = TWCSQLLexer.VOCABULARY.getSymbolicName(14);
    
    private final ParseTree ctx;

    /**
     * Constructor.
     * 
     * @param context The parse tree context. Null prohibited.
     */
    protected AbstractIdentifierEntity(ParseTree context)
    {
        // A null context fails here, before any subclass field is set.
        Objects.requireNonNull(context, TWCMessageUtil.getMessage("0007", "context")); //$NON-NLS-1$

        ctx = context;
    }

    @Override
    public ParseTree getContext()
    {
        return ctx;
    }
}
