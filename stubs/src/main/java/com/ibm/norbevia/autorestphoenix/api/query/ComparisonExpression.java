// Stand-in for the REST connector SDK: column op literal (=, <>, <, <=, >, >=).
package com.ibm.norbevia.autorestphoenix.api.query;

import com.ibm.norbevia.autorestphoenix.api.RestContext;
import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;
import com.ibm.norbevia.autorestphoenix.api.type.DataType;

import java.util.function.Function;

public class ComparisonExpression extends QueryExpression
{
    private final ItemExpression item;
    private final int operator;
    private final Object literal;

    public ComparisonExpression(DataItem item, int operator, Object literal)
    {
        this.item = new ItemExpression(item);
        this.operator = operator;
        this.literal = literal;
    }

    @Override public void accept(QueryExpressionVisitor visitor) { visitor.visit(this); }
    @Override public DataItem getItem() { return item.getItem(); }
    @Override public int getOperator() { return operator; }
    public ItemExpression getItemExpression() { return item; }

    /** The literal converted to the given type (the column's type when none is given). */
    public Object getValue(RestContext context, DataType targetType)
    {
        return (targetType == null ? getItem().getValueType() : targetType).convert(literal);
    }

    @Override public boolean test(Function<DataItem, Object> row)
    {
        Object value = row.apply(getItem());
        Object other = getItem().getValueType().convert(literal);
        if (value == null || other == null)
            return false;
        int c = compare(getItem().getValueType().convert(value), other);
        switch (operator) {
        case EQ: return c == 0;
        case NE: return c != 0;
        case LT: return c < 0;
        case LE: return c <= 0;
        case GT: return c > 0;
        default: return c >= 0;
        }
    }
}
