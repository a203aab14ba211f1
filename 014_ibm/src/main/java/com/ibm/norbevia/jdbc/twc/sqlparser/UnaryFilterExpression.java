/*
 * Represents one filter condition that compares an identifier with one or more literal values
 * through a comparison operator. The constructor checks the values (non-empty, no nulls, and for
 * BETWEEN exactly two in order) and keeps a read-only copy. For a resolver it turns the condition
 * into value intervals on the identifier, such as a point for equality, a half-open range for
 * less-than, or two ranges for not-equal. It returns null when the condition says nothing about
 * that identifier. The class also compares itself with other expressions and prints itself back as
 * SQL-like text.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import org.antlr.v4.runtime.tree.ParseTree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Instances of this class encapsulate the following filter expression:
 * &lt;column/calculation identifier&gt; &lt;comparison operator&gt;[&lt;literal value&gt;,...]
 */
class UnaryFilterExpression extends AbstractFilterExpression implements TWCMessageKeys {

    /**
     * Values accumulate across addValue calls; clearValues empties them so the builder can be
     * reused for another expression.
     */
    static class Builder {

        private FilterIdentifierEntity aFilterOperand;
        private FilterExpression.ComparisonOperator aFilterOperator;
        private List<LiteralValue> someValues = new ArrayList<>();
        private ParseTree aCtx;

        Builder setFilterOperand(FilterIdentifierEntity filterOperand) {
            aFilterOperand = filterOperand;
            return this;
        }

        Builder setFilterOperator(FilterExpression.ComparisonOperator filterOperator) {
            aFilterOperator = filterOperator;
            return this;
        }

        Builder addValue(LiteralValue value) {
            someValues.add(value);
            return this;
        }

        Builder clearValues() {
            someValues.clear();
            return this;
        }

        Builder setContext(ParseTree ctx) {
            aCtx = ctx;
            return this;
        }

        UnaryFilterExpression build() {
            return new UnaryFilterExpression(aFilterOperand, aFilterOperator, someValues, aCtx);
        }

    }

    private final FilterIdentifierEntity operand;
    private final List<LiteralValue> values;

    private UnaryFilterExpression(FilterIdentifierEntity filterOperand,
            FilterExpression.ComparisonOperator op, List<LiteralValue> filterValues,
            ParseTree ctx) {

        // The superclass call must come first, so the operator is null-checked only after being
        // passed up.
        super(op, ctx);
        Objects.requireNonNull(op, TWCMessageUtil.getMessage("0007", "op"));
        Objects.requireNonNull(filterOperand, TWCMessageUtil.getMessage("0007", "filterOperand"));
        Objects.requireNonNull(filterValues, TWCMessageUtil.getMessage("0007", "filterValues"));
        validateFilterValuesListIsNotEmpty(filterValues);
        validateFilterValuesListNotContainingNulls(filterValues);
        if (FilterExpression.ComparisonOperator.BETWEEN.equals(op)) {
            validateFilterValuesForBetweenExpressions(filterValues);
        }
        operand = filterOperand;
        // The copy detaches the stored list from the builder's list, so later addValue or
        // clearValues calls on a reused builder do not change this expression.
        List<LiteralValue> tempList = new ArrayList<>(filterValues);
        values = Collections.unmodifiableList(tempList);
    }

    private static void validateFilterValuesListIsNotEmpty(List<LiteralValue> filterValues) {
        if (filterValues.isEmpty()) {
            throw new IllegalArgumentException(TWCMessageUtil.getMessage("0008", "filterValues"));
        }
    }

    private static void validateFilterValuesListNotContainingNulls(List<LiteralValue> filterValues) {
        if (filterValues.contains(null)) {
            throw new IllegalArgumentException("'filterValues' list cannot contain null objects.");
        }
    }

    /**
     * BETWEEN needs exactly two values with the first not greater than the second under
     * LiteralValue.compareTo: BETWEEN 3 AND 5 and BETWEEN 5 AND 5 pass, BETWEEN 5 AND 3 throws.
     */
    private static void validateFilterValuesForBetweenExpressions(List<LiteralValue> filterValues) {
        if (filterValues.size() != 2) {
            throw new IllegalArgumentException("BETWEEN filter expression expects exactly two literal values.");
        }
        else if (filterValues.get(0).compareTo(filterValues.get(1)) > 0) {
            throw new IllegalArgumentException(String.format("First literal value '%s' should be always less than equal compared to second literal value '%s' provided in BETWEEN filter expression.",
                            filterValues.get(0), filterValues.get(1)));
        }
    }

    FilterIdentifierEntity getOperand() {
        return operand;
    }

    @Override
    public FilterExpression.FilterExpressionType getFilterExpressionType() {
        return FilterExpression.FilterExpressionType.UNARY;
    }

    List<LiteralValue> getValues() {
        return values;
    }

    @Override
    public boolean isEquivalent(Entity entity) {
        if (entity instanceof UnaryFilterExpression) {
            UnaryFilterExpression unaryFilter = (UnaryFilterExpression) entity;
            // Operators are compared by identity, and values are compared as sets through
            // containsAll in both directions, so order and repeats are ignored: IN (1, 2, 2) is
            // equivalent to IN (2, 1).
            return getOperand().isEquivalent(unaryFilter.getOperand())
                    && getFilterOperator() == unaryFilter.getFilterOperator()
                    && values.containsAll(unaryFilter.getValues())
                    && unaryFilter.getValues().containsAll(values);
        }

        return false;
    }

    @Override
    public FilterIdentifierValuesResolver accept(FilterIdentifierValuesResolver visitor) {
        Objects.requireNonNull(visitor, TWCMessageUtil.getMessage("0007", "visitor"));
        // Create current visitor to provide appropriate filterExpression visited results.
        final FilterIdentifierValuesResolver currentVisitor = new FilterIdentifierValuesResolver(
                visitor.getFilterIdentifier(), visitor.strictlyMatchFilterIdentifiers(),
                false, false);
        final FilterIdentifierEntity visitorFilterIdentifier =
                visitor.getFilterIdentifier().getFilterIdentifier();
        final FilterExpression.ComparisonOperator operator =
                (FilterExpression.ComparisonOperator) getFilterOperator();
        // Null literals are dropped, so an IS NULL or IS NOT NULL condition leaves this list
        // empty.
        List<LiteralValue> nonNullValues = values.stream().filter(l -> !l.isNullLiteralValue())
                .collect(Collectors.toList());
        if (nonNullValues.isEmpty()) {
            // Only IS NULL on a matching identifier yields a contradictory resolver; IS NOT NULL,
            // or any null test on another identifier, returns null.
            if (FilterExpression.ComparisonOperator.EQUAL.equals(operator) &&
                    isFilterVisitorMatchingOperandIdentifiers(visitorFilterIdentifier,
                            visitor.strictlyMatchFilterIdentifiers())) {
                // IS NULL filter encountered. So set to return contradictory results.
                currentVisitor.setContradictory(true);
                currentVisitor.setRepresentingContradiction();
                return currentVisitor;
            }

            return null;
        }
        // Each operator below maps to intervals whose two flags say whether the lower and upper
        // ends are included; a null end means that side is unbounded.
        if (isFilterVisitorMatchingOperandIdentifiers(visitorFilterIdentifier,
                visitor.strictlyMatchFilterIdentifiers())) {
            // x = 5 becomes the closed point interval from 5 to 5.
            if (FilterExpression.ComparisonOperator.EQUAL.equals(operator)) {
                LiteralValue literalValue = nonNullValues.get(0);
                ValuesInterval interval =
                        new ValuesInterval(literalValue, literalValue, true, true);
                currentVisitor.mergeInterval(interval);
            }
            else if (FilterExpression.ComparisonOperator.GT.equals(operator)) {
                LiteralValue literalValue = nonNullValues.get(0);
                ValuesInterval interval =
                        new ValuesInterval(literalValue, null, false, false);
                currentVisitor.mergeInterval(interval);
            }
            else if (FilterExpression.ComparisonOperator.GTE.equals(operator)) {
                LiteralValue literalValue = nonNullValues.get(0);
                ValuesInterval interval =
                        new ValuesInterval(literalValue, null, true, false);
                currentVisitor.mergeInterval(interval);
            }
            else if (FilterExpression.ComparisonOperator.LT.equals(operator)) {
                // x < 5 becomes an interval below 5 with no lower bound, excluding 5.
                LiteralValue literalValue = nonNullValues.get(0);
                ValuesInterval interval =
                        new ValuesInterval(null, literalValue, false, false);
                currentVisitor.mergeInterval(interval);
            }
            else if (FilterExpression.ComparisonOperator.LTE.equals(operator)) {
                LiteralValue literalValue = nonNullValues.get(0);
                // Upper bound is included in the interval.
                ValuesInterval interval =
                        new ValuesInterval(null, literalValue, false, true);
                currentVisitor.mergeInterval(interval);
            }
            else if (FilterExpression.ComparisonOperator.IN.equals(operator)) {
                // Each value becomes a point interval; the TreeSet sorts them and merges entries
                // that compare equal, so IN (3, 1, 3) yields the points 1 and 3.
                Set<ValuesInterval> intervals =
                        nonNullValues.stream()
                        .map(l -> new ValuesInterval(l, l, true, true))
                        .collect(Collectors.toCollection(TreeSet::new));
                currentVisitor.mergeIntervals(intervals);
            }
            else if (FilterExpression.ComparisonOperator.NE.equals(operator)) {
                // Create two intervals on both side of the literalValue compared in the not equal
                // operator.
                LiteralValue literalValue = nonNullValues.get(0);
                // x <> 5 becomes everything below 5 plus everything above 5, both ends excluding
                // 5.
                ValuesInterval leftInterval =
                        new ValuesInterval(null, literalValue, false, false);
                ValuesInterval rightInterval =
                        new ValuesInterval(literalValue, null, false, false);
                Set<ValuesInterval> intervals = new TreeSet<>();
                intervals.add(leftInterval);
                intervals.add(rightInterval);
                currentVisitor.mergeIntervals(intervals);
            }
            else
            {
                // This refers to the BETWEEN Filter expression.
                LiteralValue start = nonNullValues.get(0);
                LiteralValue end = nonNullValues.get(1);
                // Both ends are included; the constructor has already ensured the first value is
                // not greater than the second, so the interval is never reversed.
                ValuesInterval interval =
                        new ValuesInterval(start, end, true, true);
                currentVisitor.mergeInterval(interval);
            }

            return currentVisitor;
        }

        return null;
    }

    /**
     * In strict mode the whole identifier entity must be equivalent; otherwise only column names
     * are compared, ignoring case, so Temp matches TEMP whatever the other parts hold.
     */
    private boolean isFilterVisitorMatchingOperandIdentifiers(
            FilterIdentifierEntity visitorFilterIdentifier, boolean strictMatch) {
        if (strictMatch)
        {
            return visitorFilterIdentifier.isEquivalent(getOperand());
        }
        return visitorFilterIdentifier.getColumn()
                .compareToIgnoreCase(getOperand().getColumn()) == 0;
    }

    @Override
    public boolean accept(FilterConditionEvaluator evaluator) {
        return evaluator.visit(this);
    }

    @Override
    public String toString() {
        // Values are never empty, so reading the first one is always valid. Examples: c IS
        // followed by the null literal, c BETWEEN 1 AND 9, c IN (1, 2, 3), c > 5.
        StringBuilder sb = new StringBuilder();
        sb.append(getOperand()).append(" ");
        // A null literal switches the operator text, so EQUAL prints as IS and NE prints as IS
        // NOT.
        if (FilterExpression.ComparisonOperator.EQUAL == getFilterOperator() &&
                values.get(0).isNullLiteralValue()) {
            sb.append("IS").append(" ");
        }
        else if (FilterExpression.ComparisonOperator.NE == getFilterOperator() &&
                values.get(0).isNullLiteralValue()) {
            sb.append("IS NOT").append(" ");
        }
        else {
            sb.append(getFilterOperator().getLiteralName()).append(" ");
        }
        if (FilterExpression.ComparisonOperator.BETWEEN == getFilterOperator()) {
            sb.append(values.get(0)).append(" ")
            .append(AND_STR).append(" ")
            .append(values.get(1));
        }
        else if (FilterExpression.ComparisonOperator.IN == getFilterOperator()) {
            sb.append(OPEN_PARENTHESIS_STR)
            .append(values.get(0));
            // The first value is already written after the opening parenthesis, so the iterator
            // skips it and writes each remaining value after a comma and a space.
            if (values.size() > 1) {
                Iterator<LiteralValue> it = values.iterator();
                // skip first element
                it.next();
                while (it.hasNext()) {
                    sb.append(COMMA_STR).append(" ").append(it.next());
                }
            }
            sb.append(CLOSE_PARENTHESIS_STR);
        }
        else {
            sb.append(values.get(0));
        }

        return sb.toString();
    }

}
