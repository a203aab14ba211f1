/*
 * Visitor over the four filter node kinds, typed by the result each visit returns.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

interface FilterExpressionVisitor<T> {
    public T visit(BinaryFilterExpression binaryFE);
    public T visit(UnaryFilterExpression unaryFE);
    public T visit(NegationFilterExpression negationFE);
    public T visit(ComplexFilterExpression complexFE);
}
