/*
 * Base for typed literals from the SQL text: it keeps the literal text, its column data type and
 * its parse-tree node, and derives the type name and JDBC type code from the data type through
 * MetadataUtils. Subclasses supply the rest of LiteralValue, including equivalence.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import org.antlr.v4.runtime.tree.ParseTree;
import com.ibm.norbevia.jdbc.twc.sqlparser.generated.TWCSQLLexer;
import com.ibm.norbevia.jdbc.twc.util.MetadataUtils;

import java.util.Objects;

abstract class AbstractLiteralValue implements LiteralValue, TWCMessageKeys
{
    static final String SINGLE_QUOTE_STR = TWCSQLLexer.VOCABULARY.getLiteralName(7).substring(1, TWCSQLLexer.VOCABULARY.getLiteralName(7).length() - 1);

    private final String literalValue;
    private final Column.Datatype datatype;
    private final ParseTree ctx;

    /**
     * Constructor.
     * 
     * @param literal The literal value. Null prohibited.
     * @param type The data type. Null prohibited.
     * @param context The parse tree context. Null prohibited.
     */
    protected AbstractLiteralValue(String literal, Column.Datatype type, ParseTree context)
    {
        // All three arguments are required, so every getter below returns non-null.
        Objects.requireNonNull(literal, TWCMessageUtil.getMessage("0007","literal")); //$NON-NLS-1$
        Objects.requireNonNull(type, TWCMessageUtil.getMessage("0007","type")); //$NON-NLS-1$
        Objects.requireNonNull(context, TWCMessageUtil.getMessage("0007","context")); //$NON-NLS-1$

        literalValue = literal;
        datatype = type;
        ctx = context;
    }


    @Override
    public String getLiteralValue()
    {
        return literalValue;
    }


    @Override
    public Column.Datatype getDataType()
    {
        return datatype;
    }


    @Override
    public String getTypeName()
    {
        // The same three -1 arguments are passed for every literal, so the name depends on the
        // data type alone.
        return MetadataUtils.inferDatatypeName(getDataType(), -1, -1, -1);
    }


    @Override
    public int getTypeJDBC()
    {
        return MetadataUtils.inferDatatypeAsJDBC(getDataType());
    }


    @Override
    public boolean isDataTypeCompatible(Column.Datatype providedDataType)
    {
        // Compatibility is exact equality of types, so a null argument or any other type, even a
        // related one, gives false.
        return datatype.equals(providedDataType);
    }


    @Override
    public boolean isNullLiteralValue()
    {
        // Returns false for every literal built on this base unless a subclass overrides it.
        return false;
    }


    @Override
    public ParseTree getContext()
    {
        return ctx;
    }


    @Override
    public String toString()
    {
        // Returns the stored text as it is, with no quoting added.
        return getLiteralValue();
    }
}
