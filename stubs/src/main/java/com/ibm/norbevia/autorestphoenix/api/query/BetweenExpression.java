// Stand-in for the REST connector SDK: column BETWEEN low AND high.
package com.ibm.norbevia.autorestphoenix.api.query;

import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;

import java.util.function.Function;

public class BetweenExpression extends QueryExpression
{
    private final DataItem item;
    private final Object low, high;

    public BetweenExpression(DataItem item, Object low, Object high)
    {
        this.item = item;
        this.low = low;
        this.high = high;
    }

    @Override public void accept(QueryExpressionVisitor visitor) { visitor.visit(this); }
    @Override public DataItem getItem() { return item; }
    @Override public int getOperator() { return BETWEEN; }

    @Override public boolean test(Function<DataItem, Object> row)
    {
        Object value = row.apply(item);
        if (value == null)
            return false;
        value = item.getValueType().convert(value);
        return compare(value, item.getValueType().convert(low)) >= 0 && compare(value, item.getValueType().convert(high)) <= 0;
    }
}
