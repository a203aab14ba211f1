/*
 * Decides whether one row satisfies a parsed filter expression tree by visiting it. Leaf nodes
 * look up each referenced column's position in the row through the name-to-index map, read the
 * value there, and compare it with another column's value or with literal values. Negation and
 * complex nodes combine the Boolean results of their children. Each visit delegates the comparison
 * to static helpers chosen by the operand's column data type, so a row value must already have the
 * Java type that data type implies. The row and the map can be replaced through the setters, so
 * one evaluator can be reused across rows; the ignored-identifier list is fixed at construction.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import com.ibm.norbevia.jdbc.twc.sqlparser.FilterExpression.ComparisonOperator;
import com.ibm.norbevia.jdbc.twc.util.MetadataUtils;

import java.sql.Date;
import java.time.LocalDate;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FilterConditionEvaluator 
    implements FilterExpressionVisitor<Boolean>, TWCMessageKeys {

    /**
     * Current row; values are addressed by the indexes stored in filterIdentifier2RowIdx, so the
     * row and the map must describe the same column layout.
     */
    private List<Object> row;
    private Map<String, Integer> filterIdentifier2RowIdx;

    /**
     * Column names whose leaf comparisons simply return true. They are matched against the
     * upper-cased column name, so an entry written in lower or mixed case never matches.
     */
    private List<String> ignoredFilterIdentifiers;

    /**
     * All three arguments are required; a null one fails at once with NullPointerException,
     * carrying a message built from key 0007 and the parameter name.
     */
    public FilterConditionEvaluator(
        List<Object> theRow, 
        Map<String, Integer> columnName2RowPosMap, 
        List<String> ignoredIdentifiers) {

        row = 
            Objects.requireNonNull(theRow, TWCMessageUtil.getMessage("0007", "theRow"));
        filterIdentifier2RowIdx = 
            Objects.requireNonNull(
                columnName2RowPosMap, TWCMessageUtil.getMessage("0007","columnName2RowPosMap"));
        ignoredFilterIdentifiers = 
            Objects.requireNonNull(
                ignoredIdentifiers, TWCMessageUtil.getMessage("0007","ignoredIdentifiers"));
        
    }

    /**
     * Replaces only the row; the map and the ignored list are kept, so the new row must use the
     * same column positions.
     */
    public void setRow(List<Object> theRow) {
        row = Objects.requireNonNull(theRow, TWCMessageUtil.getMessage("0007", "theRow"));
    }

    /**
     * Replaces the name-to-index map, for example when the row layout changes; call it together
     * with setRow so both stay consistent.
     */
    public void setFilterIdentifier2RowIdxMap(Map<String, Integer> columnName2RowPosMap) {
        filterIdentifier2RowIdx = Objects.requireNonNull(
            columnName2RowPosMap, TWCMessageUtil.getMessage("0007","columnName2RowPosMap"));
    }

    /**
     * Compares two columns of the same row. If either column is ignored, the whole comparison
     * counts as true, so an ignored column never filters a row out here. Both values are compared
     * using the left operand's data type only, so both columns must hold that type's Java class,
     * otherwise the cast in compareValues throws ClassCastException.
     */
    @Override
    public Boolean visit(BinaryFilterExpression binaryFE) {
        FilterIdentifierEntity leftOperand = binaryFE.getLeftOperand();
        FilterIdentifierEntity rightOperand = binaryFE.getRightOperand();

        if (ignoredFilterIdentifiers.contains(leftOperand.getColumn().toUpperCase()) ||
            ignoredFilterIdentifiers.contains(rightOperand.getColumn().toUpperCase())) {
            return true;
        }

        // The lookup uses the column name as written, not upper-cased. A name missing from the map
        // yields null, and unboxing it into int throws NullPointerException, so every non-ignored
        // column must be mapped.
        int leftValueIdx = filterIdentifier2RowIdx.get(leftOperand.getColumn());
        int rightValueIdx = filterIdentifier2RowIdx.get(rightOperand.getColumn());
        Object leftValue = row.get(leftValueIdx);
        Object rightValue = row.get(rightValueIdx);

        return
            FilterConditionEvaluator.compareValues(
                leftValue, rightValue, 
                (ComparisonOperator)binaryFE.getFilterOperator(), leftOperand.getDataType());
    }

    /**
     * Compares one column's value with the expression's literals: one for simple operators, two
     * for BETWEEN, any number for IN. An ignored column again yields true.
     */
    @Override
    public Boolean visit(UnaryFilterExpression unaryFE) {
        FilterIdentifierEntity operand = unaryFE.getOperand();
        if (ignoredFilterIdentifiers.contains(operand.getColumn().toUpperCase())) {
            return true;
        }

        List<LiteralValue> literals = unaryFE.getValues();
        int operandValueIdx = filterIdentifier2RowIdx.get(operand.getColumn());
        Object value = row.get(operandValueIdx);
        return
            FilterConditionEvaluator.compareValueLiterals(
                value, literals, 
                (ComparisonOperator)unaryFE.getFilterOperator(), operand.getDataType());
    }

    /**
     * Inverts the inner result, so a negated condition on an ignored column yields false, because
     * the inner visit returns true.
     */
    @Override
    public Boolean visit(NegationFilterExpression negationFE) {
        return !negationFE.getFilterExpression().accept(this);
    }

    /**
     * Walks a flat list laid out as operand, connector, operand, and so on, strictly left to right
     * with no precedence between AND and OR, so a OR b AND c acts as (a OR b) AND c. The next
     * operand is evaluated only when it can change the result: after AND when the result so far is
     * true, after OR when it is false. Otherwise it is skipped and the result is kept. Example:
     * [true, AND, false, OR, true] gives true, then false after AND, then true after OR.
     */
    @Override
    public Boolean visit(ComplexFilterExpression complexFE) {
        Iterator<FilterExpression> it = complexFE.getFilterExpressions().iterator();
        // The list must start with an operand and have odd length. An empty list makes this next()
        // throw NoSuchElementException, and a trailing connector makes the second next() in the
        // loop throw.
        FilterExpression current = it.next();
        boolean result = current.accept(this);

        while(it.hasNext()) {
            FilterExpression logicalFE = it.next();
            current = it.next();

            if ((result && logicalFE instanceof ConjunctionFilterExpression) ||
                (!result && logicalFE instanceof DisjunctionFilterExpression)) {

                result = current.accept(this);
            }
        }
        return result;
    }

    /**
     * Dispatches a column-to-column comparison on the data type: INTEGER, FLOAT, DATE and VARCHAR
     * values are cast to Integer, Double, java.sql.Date and String. Any other type throws
     * UnsupportedOperationException with key 0076 and the type's name.
     */
    static boolean compareValues(
        Object leftValue, 
        Object rightValue, 
        ComparisonOperator op,
        Column.Datatype dataType) {

        switch(dataType) {
            case INTEGER: {
                return compareSimpleValues((Integer)leftValue, (Integer)rightValue, op);
            }
            case FLOAT: {
                return compareSimpleValues((Double)leftValue, (Double)rightValue, op);
            }
            case DATE: {
                return compareDates((Date)leftValue, (Date)rightValue, op);
            }
            case VARCHAR:{
                return compareSimpleValues((String)leftValue, (String)rightValue, op);
            }
            default: {
                throw new UnsupportedOperationException(
                    TWCMessageUtil.getMessage(
                        "0076", 
                        MetadataUtils.inferDatatypeName(dataType, -1, -1, -1)));
            }
        }
    }

    /**
     * Same dispatch for a column value against literals, using key 0077 for an unsupported data
     * type.
     */
    static boolean compareValueLiterals(
        Object value, List<LiteralValue> literals, ComparisonOperator op, Column.Datatype dataType) {

        switch(dataType) {
            case INTEGER: {
                return compareIntToLiterals((Integer)value, literals, op);
            }
            case FLOAT: {
                return compareDoubleToLiterals((Double)value, literals, op);
            }
            case DATE: {
                return compareDateToLiterals((Date)value, literals, op);
            }
            case VARCHAR:{
                return compareStringToLiterals((String)value, literals, op);
            }
            default: {
                throw new UnsupportedOperationException(
                    TWCMessageUtil.getMessage(
                        "0077", 
                        MetadataUtils.inferDatatypeName(dataType, -1, -1, -1)));
            }
        }   
    }

    /**
     * Generic comparison through compareTo. A null on either side makes every operator false,
     * including NE, so a null neither equals nor differs from anything here. BETWEEN and IN are
     * not handled; they throw with key 0078, the operator's literal name and the upper-cased
     * simple class name of the left value, such as INTEGER or STRING.
     */
    static <T> boolean compareSimpleValues( 
        Comparable<T> leftValue,
        T rightValue,
        ComparisonOperator op) {

        if (null == leftValue || null == rightValue) {
            return false;
        }

        switch(op) {
            case EQUAL: {
                // For VARCHAR this is String.compareTo, which orders by UTF-16 code units and is
                // case-sensitive, so "a" compares greater than "B".
                return leftValue.compareTo(rightValue) == 0 ? true : false;
            }
            case NE: {
                return leftValue.compareTo(rightValue) != 0 ? true : false;
            }
            case GT: {
                return leftValue.compareTo(rightValue) > 0 ? true : false;
            }
            case GTE: {        
                return leftValue.compareTo(rightValue) >= 0 ? true : false;
            }
            case LT: {
                return leftValue.compareTo(rightValue) < 0 ? true : false;
            }
            case LTE: {
                return leftValue.compareTo(rightValue) <= 0 ? true : false;
            }
            default:
                throw new UnsupportedOperationException(
                    TWCMessageUtil.getMessage(
                        "0078", op.getLiteralName(), leftValue.getClass().getSimpleName().toUpperCase()));
        }
    }

    /**
     * Compares calendar days only: both java.sql.Date values are converted to LocalDate, so any
     * time-of-day part is dropped. Nulls make every operator false, and BETWEEN and IN throw with
     * key 0078.
     */
    static boolean compareDates(
        Date leftValue, 
        Date rightValue,
        ComparisonOperator op) {

        if (null == leftValue || null == rightValue) {
            return false;
        }

        LocalDate leftDate = leftValue.toLocalDate();
        LocalDate rightDate = rightValue.toLocalDate();
        switch(op) {
            case EQUAL: {
                return leftDate.isEqual(rightDate);
            }
            case NE: {
                return !leftDate.isEqual(rightDate);
            }
            case GT: {
                return leftDate.isAfter(rightDate);
            }
            case GTE: {        
                return leftDate.isEqual(rightDate) || leftDate.isAfter(rightDate);
            }
            case LT: {
                return leftDate.isBefore(rightDate);
            }
            case LTE: {
                return leftDate.isEqual(rightDate) || leftDate.isBefore(rightDate);
            }
            default:
                throw new UnsupportedOperationException(
                    TWCMessageUtil.getMessage("0078",op.getLiteralName(), "DATE"));
        }
    }

    /**
     * Only the first literal is checked for the NULL literal. A null value returns true only for
     * EQUAL against NULL, so a null value with NE against NULL gives false. A non-null value
     * returns true for NE against NULL and false for any other operator against NULL. The list
     * must be non-empty, or get(0) throws IndexOutOfBoundsException.
     */
    static boolean compareIntToLiterals(        
        Integer value,
        List<LiteralValue> literals,
        ComparisonOperator op) {

        if (null == value) {
            return ComparisonOperator.EQUAL.equals(op) && literals.get(0).isNullLiteralValue();
        } else if (ComparisonOperator.NE.equals(op) && literals.get(0).isNullLiteralValue()) {
            return true;
        } else if (literals.get(0).isNullLiteralValue()){
            return false;
        }

        // Non-null literals must be LongLiteralValue. The int value is widened to long for each
        // comparison, so a literal outside the int range still compares correctly, e.g. 5 is less
        // than 3000000000.
        LongLiteralValue longLiteral = (LongLiteralValue)literals.get(0);

        switch(op) {
            case EQUAL: {
                return value.intValue() == longLiteral.getLongValue();
            }
            case NE: {
                return value.intValue() != longLiteral.getLongValue();
            }
            case GT: {
                return value.intValue() > longLiteral.getLongValue();
            }
            case GTE: {        
                return value.intValue() >= longLiteral.getLongValue();
            }
            case LT: {
                return value.intValue() < longLiteral.getLongValue();
            }
            case LTE: {
                return value.intValue() <= longLiteral.getLongValue();
            }
            // Inclusive at both ends, with the upper bound taken from the second literal; for
            // bounds 1 and 3, the values 1, 2 and 3 match.
            case BETWEEN: {
                LongLiteralValue secondLongLiteral = (LongLiteralValue)literals.get(1);
                return value.intValue() >= longLiteral.getLongValue() 
                    && value.intValue() <= secondLongLiteral.getLongValue();
            }
            case IN: {
                // counter counts literals that differ before the first match, and the loop stops
                // at a match, so counter equals the list size only when nothing matched. Value 2
                // in [1, 2, 3] stops with counter 1 and returns true; value 5 reaches counter 3
                // and returns false.
                int counter = 0;
                for(LiteralValue literal: literals) {
                    if (value.intValue() != ((LongLiteralValue)literal).getLongValue()) {
                        counter++;
                        continue;
                    }
                    break;
                }
                return counter != literals.size() ? true : false;
            }
            default:
                throw new UnsupportedOperationException(TWCMessageUtil.getMessage("0079", op.getLiteralName(), "INTEGER"));
        }
    }

    /**
     * Same null handling and literal layout as the integer variant, with DoubleLiteralValue
     * literals. Double.compare is used instead of ==, so NaN equals NaN and -0.0 ranks below 0.0:
     * value -0.0 with EQUAL 0.0 returns false.
     */
    static boolean compareDoubleToLiterals(        
        Double value,
        List<LiteralValue> literals,
        ComparisonOperator op) {

        if (null == value) {
            return ComparisonOperator.EQUAL.equals(op) && literals.get(0).isNullLiteralValue();
        } else if (ComparisonOperator.NE.equals(op) && literals.get(0).isNullLiteralValue()) {
            return true;
        } else if (literals.get(0).isNullLiteralValue()){
            return false;
        }

        DoubleLiteralValue doubleLiteral = (DoubleLiteralValue)literals.get(0);

        switch(op) {
            case EQUAL: {       
                return Double.compare(value.doubleValue(), doubleLiteral.getDoubleValue()) == 0 ? true : false;
            }
            case NE: {
                return Double.compare(value.doubleValue(), doubleLiteral.getDoubleValue()) != 0 ? true : false;
            }
            case GT: {
                return Double.compare(value, doubleLiteral.getDoubleValue()) > 0 ? true : false;
            }
            case GTE: {
                return Double.compare(value, doubleLiteral.getDoubleValue()) >= 0 ? true : false;
            }
            case LT: {
                return Double.compare(value, doubleLiteral.getDoubleValue()) < 0 ? true : false;
            }
            case LTE: {
                return Double.compare(value, doubleLiteral.getDoubleValue()) <= 0 ? true : false;
            }
            case BETWEEN: {
                DoubleLiteralValue secondDoubleLiteral = (DoubleLiteralValue)literals.get(1);
                return Double.compare(value, doubleLiteral.getDoubleValue()) >= 0 &&
                    Double.compare(value, secondDoubleLiteral.getDoubleValue()) <= 0 ? true : false;
            }
            // Same mismatch counter as the integer IN, with matches decided by Double.compare.
            case IN: {
                int counter = 0;
                for(LiteralValue literal: literals) {
                    if (Double.compare(value.doubleValue(), ((DoubleLiteralValue)literal).getDoubleValue()) != 0) {
                        counter++;
                        continue;
                    }
                    break;
                }

                return counter != literals.size() ? true : false;
            }
            default:
                throw new UnsupportedOperationException(TWCMessageUtil.getMessage("0079",op.getLiteralName(), "DOUBLE"));
        }
    }

    /**
     * Same null handling as the other literal comparisons. The column value is reduced to a
     * LocalDate and compared with each literal's date; BETWEEN is inclusive at both ends.
     */
    static boolean compareDateToLiterals(        
        Date value,
        List<LiteralValue> literals,
        ComparisonOperator op) {

        if (null == value) {
            return ComparisonOperator.EQUAL.equals(op) && literals.get(0).isNullLiteralValue();
        } else if (ComparisonOperator.NE.equals(op) && literals.get(0).isNullLiteralValue()) {
            return true;
        } else if (literals.get(0).isNullLiteralValue()){
            return false;
        }

        LocalDate dateValue = value.toLocalDate();
        DateLiteralValue dateLiteral = (DateLiteralValue)literals.get(0);

        switch(op) {
            case EQUAL: {
                return dateValue.isEqual(dateLiteral.getDateValue());
            }
            case NE: {
                return !dateValue.isEqual(dateLiteral.getDateValue());
            }
            case GT: {
                return dateValue.isAfter(dateLiteral.getDateValue());
            }
            case GTE: {        
                return dateValue.isEqual(dateLiteral.getDateValue()) || dateValue.isAfter(dateLiteral.getDateValue());
            }
            case LT: {
                return dateValue.isBefore(dateLiteral.getDateValue());
            }
            case LTE: {
                return dateValue.isEqual(dateLiteral.getDateValue()) || dateValue.isBefore(dateLiteral.getDateValue());
            }
            case BETWEEN: {
                DateLiteralValue secondDateLiteral = (DateLiteralValue)literals.get(1);
                return (dateValue.isEqual(dateLiteral.getDateValue()) || dateValue.isAfter(dateLiteral.getDateValue()))
                    && (dateValue.isEqual(secondDateLiteral.getDateValue()) || dateValue.isBefore(secondDateLiteral.getDateValue()));
            }
            // Matches when any literal's date isEqual to the value; returns false only when every
            // literal differs.
            case IN: {
                int counter = 0;
                for(LiteralValue literal: literals) {
                    if (!dateValue.isEqual(((DateLiteralValue)literal).getDateValue())) {
                        counter++;
                        continue;
                    }
                    break;
                }
                return counter != literals.size() ? true : false;
            }
            default:
                throw new UnsupportedOperationException(TWCMessageUtil.getMessage("0079",op.getLiteralName(), "DATE"));
        }
    }

    /**
     * Same null handling; comparisons use case-sensitive String.compareTo, so BETWEEN 'a' and 'c'
     * accepts "b" and "abc" but not "B".
     */
    static boolean compareStringToLiterals(        
        String value,
        List<LiteralValue> literals,
        ComparisonOperator op) {
        
        if (null == value) {
            return ComparisonOperator.EQUAL.equals(op) && literals.get(0).isNullLiteralValue();
        } else if (ComparisonOperator.NE.equals(op) && literals.get(0).isNullLiteralValue()) {
            return true;
        } else if (literals.get(0).isNullLiteralValue()){
            return false;
        }

        StringLiteralValue stringLiteral = (StringLiteralValue)literals.get(0);

        switch(op) {
            case EQUAL: {
                return value.compareTo(stringLiteral.getLiteralValue()) == 0;
            }
            case NE: {
                return value.compareTo(stringLiteral.getLiteralValue()) != 0;
            }
            case GT: {
                return value.compareTo(stringLiteral.getLiteralValue()) > 0;
            }
            case GTE: {        
                return value.compareTo(stringLiteral.getLiteralValue()) >= 0;
            }
            case LT: {
                return value.compareTo(stringLiteral.getLiteralValue()) < 0;
            }
            case LTE: {
                return value.compareTo(stringLiteral.getLiteralValue()) <= 0;
            }
            case BETWEEN: {
                StringLiteralValue secondStringLiteral = (StringLiteralValue)literals.get(1);
                return value.compareTo(stringLiteral.getLiteralValue()) >= 0
                    && value.compareTo(secondStringLiteral.getLiteralValue()) <= 0;
            }
            case IN: {
                int counter = 0;
                for(LiteralValue literal: literals) {
                    // Each literal is read through getLiteralValue on the base type, without a
                    // cast to StringLiteralValue.
                    if (value.compareTo(literal.getLiteralValue()) != 0) {
                        counter++;
                        continue;
                    }
                    break;
                }
                return counter != literals.size() ? true : false;
            }
            default:
                throw new UnsupportedOperationException(TWCMessageUtil.getMessage("0079", op.getLiteralName(), "STRING"));
        }
    }
}
