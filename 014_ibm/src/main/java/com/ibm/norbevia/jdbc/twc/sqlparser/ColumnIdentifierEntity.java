/*
 * Names a column as it appears in a query, with an optional schema, table, alias and literal
 * value, tied to its parse-tree node. Empty strings stand for absent parts: the builder sets every
 * name to empty by default, and toString skips empty parts. isEquivalent compares every part
 * exactly, including the literal.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import org.antlr.v4.runtime.tree.ParseTree;

import java.util.Objects;
import java.util.Optional;

public class ColumnIdentifierEntity extends AbstractIdentifierEntity implements TWCMessageKeys
{
    private final String schema;
    private final String table;
    private final String columnName;
    private final String columnAlias;
	/**
	 * Empty when no literal was given; getLiteral turns that back into null.
	 */
	private final Optional<LiteralValue> literal;

    protected ColumnIdentifierEntity(String schemaValue, String tableValue, String columnValue, String aliasValue, LiteralValue value, ParseTree ctx)
    {
        super(ctx);

        // Null is refused for all four names, but only the column name must also be non-empty; an
        // empty schema, table or alias is valid.
        schema = Objects.requireNonNull(schemaValue, TWCMessageUtil.getMessage("0007","schemaValue")); //$NON-NLS-1$
        table = Objects.requireNonNull(tableValue, TWCMessageUtil.getMessage("0007","tableValue")); //$NON-NLS-1$
        columnName = Objects.requireNonNull(columnValue, TWCMessageUtil.getMessage("0007","columnValue")); //$NON-NLS-1$
        columnAlias = Objects.requireNonNull(aliasValue, TWCMessageUtil.getMessage("0007","aliasValue")); //$NON-NLS-1$

        // Checked after the null checks, so a null column reports the null-argument message, not
        // the empty-value one.
        if (columnValue.isEmpty())
        {
            throw new IllegalArgumentException(TWCMessageUtil.getMessage("0008","columnValue")); //$NON-NLS-1$
        }
        
        literal = Optional.ofNullable(value);
    }


    public String getSchema()
    {
        return schema;
    }


    public String getTable()
    {
        return table;
    }


    public String getColumn()
    {
        return columnName;
    }


    public String getAlias()
    {
        return columnAlias;
    }

    
    public LiteralValue getLiteral()
    {
        return literal.orElse(null);
    }
    
    public boolean isLiteral()
    {
        return literal.isPresent();
    }
    
	/**
	 * False for ordinary columns; the star subclass overrides it.
	 */
	boolean isColumnStar()
    {
        return false;
    }


    @Override
    public boolean isEquivalent(Entity entity)
    {
        if (entity instanceof ColumnIdentifierEntity)
        {
            ColumnIdentifierEntity columnIdentifier = (ColumnIdentifierEntity) entity;
            // The comparison is case-sensitive, so "Price" and "PRICE" differ here.
            boolean result = columnName.compareTo(columnIdentifier.getColumn()) == 0
                    && columnAlias.compareTo(columnIdentifier.getAlias()) == 0
                    && schema.compareTo(columnIdentifier.getSchema()) == 0
                    && table.compareTo(columnIdentifier.getTable()) == 0;
            
            // Both sides must agree on whether a literal is present first, so the get on the other
            // Optional below never runs on an empty one.
            result = result && (literal.isPresent() == columnIdentifier.literal.isPresent());
            
            // When both sides carry literals, the literals must also be equivalent by their own
            // rule.
            if (result && literal.isPresent())
                result = literal.filter(v -> v.isEquivalent(columnIdentifier.literal.get())).isPresent();
            
            return result;
        }

        return false;
    }


    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        // For example, schema S, table T, column C and alias A give S.T.C AS A, with each name
        // wrapped in DOUBLE_QUOTE_STR, the names joined by DOT_STR and spaces around AS_STR. With
        // an empty schema and alias, the result is just T.C, quoted.
        if (!schema.isEmpty())
        {
            sb.append(DOUBLE_QUOTE_STR).append(schema).append(DOUBLE_QUOTE_STR).append(DOT_STR);
        }

        if (!table.isEmpty())
        {
            sb.append(DOUBLE_QUOTE_STR).append(table).append(DOUBLE_QUOTE_STR).append(DOT_STR);
        }

        sb.append(DOUBLE_QUOTE_STR).append(columnName).append(DOUBLE_QUOTE_STR);

        if (!columnAlias.isEmpty())
        {
            sb.append(" ").append(AS_STR).append(" ").append(DOUBLE_QUOTE_STR).append(columnAlias).append(DOUBLE_QUOTE_STR); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }

        return sb.toString();
    }


    /**
     * Sets every name to empty and the literal to null by default, so only the column name and the
     * context must be set; build fails if either is missing or if the column name is empty.
     */
    static class Builder
    {
        private String aSchema = "";
        private String aTable = "";
        private String aColumnName = "";
        private String aColumnAlias = "";
        private LiteralValue aLiteral;
        private ParseTree aCtx;


        Builder setSchema(String v)
        {
            aSchema = v;
            return this;
        }


        Builder setTable(String v)
        {
            aTable = v;
            return this;
        }


        Builder setColumnName(String v)
        {
            aColumnName = v;
            return this;
        }


        Builder setColumnAlias(String v)
        {
            aColumnAlias = v;
            return this;
        }
        
        
        Builder setLiteralValue(LiteralValue v)
        {
            aLiteral = v;
            return this;
        }


        Builder setContext(ParseTree ctx)
        {
            aCtx = ctx;
            return this;
        }


        ColumnIdentifierEntity build()
        {
            return new ColumnIdentifierEntity(aSchema, aTable, aColumnName, aColumnAlias, aLiteral, aCtx);
        }

    }
}
