// Stand-in for the REST connector SDK: the OR of conditions.
package com.ibm.norbevia.autorestphoenix.api.query;

import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;

import java.util.function.Function;

public class OrExpression extends QueryExpression
{
    private final QueryExpression[] operands;

    public OrExpression(QueryExpression... operands) { this.operands = operands; }

    @Override public void accept(QueryExpressionVisitor visitor) { visitor.visit(this); }
    @Override public int getOperator() { return OR; }
    public int getOperandCount() { return operands.length; }
    public QueryExpression getOperand(int i) { return operands[i]; }

    @Override public boolean test(Function<DataItem, Object> row)
    {
        boolean result = false;
        for (QueryExpression operand : operands)
            result = result || operand.test(row);
        return result;
    }
}
