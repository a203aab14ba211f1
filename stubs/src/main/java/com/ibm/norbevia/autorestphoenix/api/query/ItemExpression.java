// Stand-in for the REST connector SDK: a column named in a condition.
package com.ibm.norbevia.autorestphoenix.api.query;

import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;

import java.util.function.Function;

public class ItemExpression extends QueryExpression
{
    private final DataItem item;

    public ItemExpression(DataItem item) { this.item = item; }

    @Override public void accept(QueryExpressionVisitor visitor) { visitor.visit(this); }
    @Override public DataItem getItem() { return item; }
    @Override public int getOperator() { return ITEM; }
    @Override public boolean test(Function<DataItem, Object> row) { return row.apply(item) != null; }
}
