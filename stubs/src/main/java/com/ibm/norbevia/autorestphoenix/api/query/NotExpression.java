// Stand-in for the REST connector SDK: NOT condition.
package com.ibm.norbevia.autorestphoenix.api.query;

import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;

import java.util.function.Function;

public class NotExpression extends QueryExpression
{
    private final QueryExpression operand;

    public NotExpression(QueryExpression operand) { this.operand = operand; }

    @Override public void accept(QueryExpressionVisitor visitor) { visitor.visit(this); }
    @Override public int getOperator() { return NOT; }
    public QueryExpression getOperand() { return operand; }
    @Override public boolean test(Function<DataItem, Object> row) { return !operand.test(row); }
}
