/*
 * A condition that reads one field through its selector and compares it with a fixed value, using
 * the operator chosen by the parser. It supports equality, inequality, ordering and regex search.
 */
package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

public class ComparisonOperator extends ConditionalOperator {

	private final QueryParser.Operator mOp;

	private final Comparable<?> mValue;

	@SuppressWarnings("unchecked")
	ComparisonOperator(final QueryParser.Operator op, final String field, final Comparable<?> value) {
		super(field);
		mOp = op;
		mValue = prepareValue(value);
	}

	@SuppressWarnings("unchecked")
	@Override
	boolean matches(IONObject object) {
		if (object == null)
			return false;

		final Object fieldValue = getSelector().getFieldValue(object);

		// A missing or null field matches only when the comparison value is itself null, whatever
		// the operator.
		if (fieldValue == null)
			return (mValue == null);

		if (mValue == null)
			return false;

		// The field value goes through the same preparation as the stored value before comparing.
		// A ClassCastException from mismatched types is caught below and yields false.
		final Comparable value = prepareValue(fieldValue);

		try {
			switch (mOp) {
			case EQ:
				return value.equals(mValue);
			case $ne:
				return !value.equals(mValue);
			case $gt:
				return (value.compareTo(mValue) > 0);
			case $gte:
				return (value.compareTo(mValue) >= 0);
			case $lt:
				return (value.compareTo(mValue) < 0);
			case $lte:
				return (value.compareTo(mValue) <= 0);
			case $regex:
				return (((ComparableRegex)mValue).compareTo((String)value) == 0) ? true : false;
			default:
				return false;
			}
		} catch (ClassCastException e) {
			return false;
		}
	}

}
