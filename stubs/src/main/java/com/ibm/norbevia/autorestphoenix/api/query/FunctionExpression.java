// Stand-in for the REST connector SDK: a scalar function of a column compared with a literal: UPPER/LOWER(column) op literal.
package com.ibm.norbevia.autorestphoenix.api.query;

import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;

import java.util.Locale;
import java.util.function.Function;

public class FunctionExpression extends QueryExpression
{
    private final String function;
    private final DataItem item;
    private final Object literal;

    public FunctionExpression(String function, DataItem item, Object literal)
    {
        this.function = function.toUpperCase(Locale.ROOT);
        this.item = item;
        this.literal = literal;
    }

    @Override public void accept(QueryExpressionVisitor visitor) { visitor.visit(this); }
    @Override public DataItem getItem() { return item; }
    @Override public int getOperator() { return FUNCTION; }

    @Override public boolean test(Function<DataItem, Object> row)
    {
        Object value = row.apply(item);
        if (value == null || literal == null)
            return false;
        String s = value.toString();
        s = "UPPER".equals(function) ? s.toUpperCase(Locale.ROOT) : "LOWER".equals(function) ? s.toLowerCase(Locale.ROOT) : s;
        return s.equals(literal.toString());
    }
}
