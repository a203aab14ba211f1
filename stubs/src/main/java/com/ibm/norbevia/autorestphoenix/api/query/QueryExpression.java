// Stand-in for the REST connector SDK: a node of a query's filter, which the adapter visits and the SDK evaluates on the rows that come back.
package com.ibm.norbevia.autorestphoenix.api.query;

import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;

import java.util.function.Function;

public abstract class QueryExpression
{
    public static final int EQ = 21, NE = 22, LT = 23, LE = 24, GT = 25, GE = 26, IN = 30, LIKE = 31, IS_NULL = 32,
        BETWEEN = 33, AND = 40, OR = 41, NOT = 42, FUNCTION = 50, ITEM = 60;

    public abstract void accept(QueryExpressionVisitor visitor);

    /** The column this node is about, or null. */
    public DataItem getItem() { return null; }

    public abstract int getOperator();

    /** Whether a row (a column's value by item) meets this condition. */
    public abstract boolean test(Function<DataItem, Object> row);

    @SuppressWarnings({ "unchecked", "rawtypes" })
    static int compare(Object a, Object b)
    {
        if (a instanceof Number && b instanceof Number)
            return new java.math.BigDecimal(a.toString()).compareTo(new java.math.BigDecimal(b.toString()));
        if (a instanceof Comparable && a.getClass() == b.getClass())
            return ((Comparable)a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }
}
