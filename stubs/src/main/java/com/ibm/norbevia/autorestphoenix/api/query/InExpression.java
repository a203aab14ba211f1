// Stand-in for the REST connector SDK: column IN (literals).
package com.ibm.norbevia.autorestphoenix.api.query;

import com.ibm.norbevia.autorestphoenix.api.RestContext;
import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;
import com.ibm.norbevia.autorestphoenix.api.type.DataType;

import java.util.function.Function;

public class InExpression extends QueryExpression
{
    private final ItemExpression item;
    private final Object[] literals;

    public InExpression(DataItem item, Object[] literals)
    {
        this.item = new ItemExpression(item);
        this.literals = literals;
    }

    @Override public void accept(QueryExpressionVisitor visitor) { visitor.visit(this); }
    @Override public DataItem getItem() { return item.getItem(); }
    @Override public int getOperator() { return IN; }
    public ItemExpression getItemExpression() { return item; }
    public Object[] getRawValues(RestContext context) { return literals.clone(); }

    public Object[] getValues(RestContext context, DataType targetType)
    {
        DataType type = targetType == null ? getItem().getValueType() : targetType;
        Object[] values = new Object[literals.length];
        for (int i = 0; i < values.length; i++)
            values[i] = type.convert(literals[i]);
        return values;
    }

    @Override public boolean test(Function<DataItem, Object> row)
    {
        Object value = row.apply(getItem());
        if (value == null)
            return false;
        for (Object v : getValues(null, null))
            if (v != null && compare(getItem().getValueType().convert(value), v) == 0)
                return true;
        return false;
    }
}
