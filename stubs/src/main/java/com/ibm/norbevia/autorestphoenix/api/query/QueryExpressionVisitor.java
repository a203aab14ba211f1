// Stand-in for the REST connector SDK: visits a filter's nodes; the default walks into AND, OR and NOT.
package com.ibm.norbevia.autorestphoenix.api.query;

public class QueryExpressionVisitor
{
    public void visit(AndExpression e) { for (int i = 0; i < e.getOperandCount(); i++) e.getOperand(i).accept(this); }
    public void visit(OrExpression e) { for (int i = 0; i < e.getOperandCount(); i++) e.getOperand(i).accept(this); }
    public void visit(NotExpression e) { e.getOperand().accept(this); }
    public void visit(ComparisonExpression e) { }
    public void visit(InExpression e) { }
    public void visit(LikeExpression e) { }
    public void visit(IsNullExpression e) { }
    public void visit(FunctionExpression e) { }
    public void visit(BetweenExpression e) { }
    public void visit(BooleanItemExpression e) { }
    public void visit(ItemExpression e) { }
}
