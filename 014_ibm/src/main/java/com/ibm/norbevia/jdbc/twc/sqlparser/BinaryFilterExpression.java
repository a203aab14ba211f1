/*
 * Represents a comparison between two filter identifiers and is built only through its Builder.
 * Equivalence treats an expression and its mirror image as the same, so "a < b" matches "b > a".
 * It serves two visitors: condition evaluators are dispatched to their visit overload, and a
 * values resolver gets a new resolver only when this expression compares the resolver's own
 * identifier with itself using GT, LT or NE.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import org.antlr.v4.runtime.tree.ParseTree;

import java.util.Objects;

class BinaryFilterExpression extends AbstractFilterExpression implements TWCMessageKeys
{
    private final FilterIdentifierEntity leftOperand;
    private final FilterIdentifierEntity rightOperand;


    /**
     * Constructor.
     * 
     * @param leftOp The left operand. Null prohibited.
     * @param op The comparison operator. Null prohibited.
     * @param rightOp The right operand. Null prohibited.
     * @param ctx The parse tree context. Null prohibited.
     */
    private BinaryFilterExpression(FilterIdentifierEntity leftOp, FilterExpression.ComparisonOperator op, FilterIdentifierEntity rightOp, ParseTree ctx)
    {
        // The base constructor runs first, so a null context fails there before the checks below;
        // a null operator passes the base and is caught on the next line.
        super(op, ctx);

        Objects.requireNonNull(op, TWCMessageUtil.getMessage("0007","op")); //$NON-NLS-1$
        Objects.requireNonNull(leftOp, TWCMessageUtil.getMessage("0007","leftOp")); //$NON-NLS-1$
        Objects.requireNonNull(rightOp, TWCMessageUtil.getMessage("0007","rightOp")); //$NON-NLS-1$

        // BETWEEN and IN are comparison operators, but they are refused here with
        // IllegalArgumentException, so no binary expression ever carries them.
        if (FilterExpression.ComparisonOperator.BETWEEN == op
                || FilterExpression.ComparisonOperator.IN == op)
        {
            throw new IllegalArgumentException(TWCMessageUtil.getMessage("0073",op.getSymbolicName()));
        }

        leftOperand = leftOp;
        rightOperand = rightOp;
    }


    @Override
    public FilterExpression.FilterExpressionType getFilterExpressionType()
    {
        return FilterExpression.FilterExpressionType.BINARY;
    }


    FilterIdentifierEntity getLeftOperand()
    {
        return leftOperand;
    }


    FilterIdentifierEntity getRightOperand()
    {
        return rightOperand;
    }


    @Override
    public boolean isEquivalent(Entity entity)
    {
        if (entity instanceof BinaryFilterExpression)
        {
            BinaryFilterExpression filterExpression = (BinaryFilterExpression) entity;

            // When the operands are in the same order, the expressions are equivalent only if the
            // operator is identical.
            if (getLeftOperand().isEquivalent(filterExpression.getLeftOperand()) && getRightOperand().isEquivalent(filterExpression.getRightOperand()))
            {
                return getFilterOperator().equals(filterExpression.getFilterOperator());
            }
            else if (getLeftOperand().isEquivalent(filterExpression.getRightOperand()) && getRightOperand().isEquivalent(filterExpression.getLeftOperand()))
            {
                // When the operands are swapped, the operators must mirror each other, so x >= 5
                // matches 5 <= x and x > 5 matches 5 < x, while EQUAL and NE match only
                // themselves. Any other pair, such as x >= 5 against 5 >= x, gives false.
                return (FilterExpression.ComparisonOperator.GTE.equals(getFilterOperator()) && FilterExpression.ComparisonOperator.LTE.equals(filterExpression.getFilterOperator()))
                        || (FilterExpression.ComparisonOperator.GT.equals(getFilterOperator()) && FilterExpression.ComparisonOperator.LT.equals(filterExpression.getFilterOperator()))
                        || (FilterExpression.ComparisonOperator.LTE.equals(getFilterOperator()) && FilterExpression.ComparisonOperator.GTE.equals(filterExpression.getFilterOperator()))
                        || (FilterExpression.ComparisonOperator.LT.equals(getFilterOperator()) && FilterExpression.ComparisonOperator.GT.equals(filterExpression.getFilterOperator()))
                        || (FilterExpression.ComparisonOperator.EQUAL.equals(getFilterOperator()) && FilterExpression.ComparisonOperator.EQUAL.equals(filterExpression.getFilterOperator()))
                        || (FilterExpression.ComparisonOperator.NE.equals(getFilterOperator()) && FilterExpression.ComparisonOperator.NE.equals(filterExpression.getFilterOperator()));
            }
        }

        // Reached when the entity is not a binary expression or the operands match in neither
        // order.
        return false;
    }


    @Override
    public FilterIdentifierValuesResolver accept(FilterIdentifierValuesResolver visitor)
    {
        Objects.requireNonNull(visitor, TWCMessageUtil.getMessage("0007","visitor")); //$NON-NLS-1$

        // The resolver wraps a bound identifier, and its inner filter identifier is the one that
        // both operands are compared with.
        FilterIdentifierEntity visitorFilterIdentifier = visitor.getFilterIdentifier().getFilterIdentifier();
        if (isFilterVisitorMatchingOperandIdentifiers(visitorFilterIdentifier, visitor.strictlyMatchFilterIdentifiers()))
        {
            // The cast holds because the constructor only takes ComparisonOperator values.
            FilterExpression.ComparisonOperator operator = ((FilterExpression.ComparisonOperator) getFilterOperator());
            if (FilterExpression.ComparisonOperator.GT.equals(operator)
                || FilterExpression.ComparisonOperator.LT.equals(operator)
                || FilterExpression.ComparisonOperator.NE.equals(operator))
            {
                // Returns a new resolver with the same bound identifier and match mode, and with
                // both trailing flags set to true.
                return new FilterIdentifierValuesResolver(
                    visitor.getFilterIdentifier(),
                    visitor.strictlyMatchFilterIdentifiers(),
                    true,
                    true);
            }
        }

        // Null means this expression adds nothing for the identifier: either the operands do not
        // match it, or the operator is EQUAL, GTE, LTE or any other operator outside GT, LT and
        // NE.
        return null;
    }


    private boolean isFilterVisitorMatchingOperandIdentifiers(FilterIdentifierEntity visitorFilterIdentifier, boolean strictMatch)
    {
        // Both operands must match the identifier, so only an expression that compares that
        // identifier with itself qualifies.
        if (strictMatch)
        {
            return visitorFilterIdentifier.isEquivalent(getLeftOperand()) && visitorFilterIdentifier.isEquivalent(getRightOperand());
        }
        else
        {
            // Loose matching compares only the getColumn values, ignoring case, so "Price" and
            // "PRICE" match.
            return visitorFilterIdentifier.getColumn().compareToIgnoreCase(getLeftOperand().getColumn()) == 0
                    && visitorFilterIdentifier.getColumn().compareToIgnoreCase(getRightOperand().getColumn()) == 0;
        }
    }


    @Override
    public boolean accept(FilterConditionEvaluator evaluator)
    {
        // Overrides the base method, which throws, and hands this expression to the evaluator's
        // visit overload for binary expressions.
        return evaluator.visit(this);
    }


    @Override
    public String toString()
    {
        // Gives the left operand, a space, the operator's literal name, a space, then the right
        // operand, with each operand printed by its own toString.
        return getLeftOperand() + " " + getFilterOperator().getLiteralName() + " " + getRightOperand(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }


    /**
     * The setters store values without checks and can be called in any order. build passes them to
     * the private constructor, so a missing operand, operator or context fails there with
     * NullPointerException.
     */
    static class Builder
    {
        private FilterIdentifierEntity aLeftOperand;
        private FilterExpression.ComparisonOperator aFilterOperator;
        private FilterIdentifierEntity aRightOperand;
        private ParseTree aCtx;

        Builder setLeftOperand(FilterIdentifierEntity filterOperand)
        {
            aLeftOperand = filterOperand;
            return this;
        }


        Builder setFilterOperator(FilterExpression.ComparisonOperator filterOperator)
        {
            aFilterOperator = filterOperator;
            return this;
        }


        Builder setRightOperand(FilterIdentifierEntity filterOperand)
        {
            aRightOperand = filterOperand;
            return this;
        }


        Builder setContext(ParseTree ctx)
        {
            aCtx = ctx;
            return this;
        }


        BinaryFilterExpression build()
        {
            return new BinaryFilterExpression(aLeftOperand, aFilterOperator, aRightOperand, aCtx);
        }

    }
}
