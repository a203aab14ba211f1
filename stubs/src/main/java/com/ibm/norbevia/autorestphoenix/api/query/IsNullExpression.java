// Stand-in for the REST connector SDK: column IS [NOT] NULL.
package com.ibm.norbevia.autorestphoenix.api.query;

import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;

import java.util.function.Function;

public class IsNullExpression extends QueryExpression
{
    private final DataItem item;
    private final boolean negated;

    public IsNullExpression(DataItem item, boolean negated)
    {
        this.item = item;
        this.negated = negated;
    }

    @Override public void accept(QueryExpressionVisitor visitor) { visitor.visit(this); }
    @Override public DataItem getItem() { return item; }
    @Override public int getOperator() { return IS_NULL; }
    @Override public boolean test(Function<DataItem, Object> row) { return (row.apply(item) == null) != negated; }
}
