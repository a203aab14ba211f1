/*
 * Holds statistics for one column (non-null and distinct counts plus a minimum and maximum) and
 * converts them to and from an IONObject. It implements IONCodable directly instead of extending
 * Nobject, so encoding, equality and hashing involve only these four fields.
 */
package com.ibm.neo.dataimport.nodel.storage;

import com.ibm.neo.persist.ion.IONCodable;
import com.ibm.neo.persist.ion.IONObject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ColumnStats implements IONCodable {
	public static final String	KEY_DISTINCT_COUNT		= "distinct-count";
	public static final String	KEY_NON_NULL_COUNT		= "non-null-count";
	public static final String	KEY_MIN					= "min";
	public static final String	KEY_MAX					= "max";

	private long				mNonNullCount;
	private long				mDistinctCount;
	/**
	 * Min and max are typed Object so they can hold whatever value type the column has; equals and
	 * hashCode compare them with those objects' own equals and hashCode.
	 */
	private Object				mMin;
	private Object				mMax;

	public ColumnStats() {
	}

	public long getDistinctCount() {
		return mDistinctCount;
	}

	public void setDistinctCount(long distinctCount) {
		mDistinctCount = distinctCount;
	}

	public long getNonNullCount() {
		return mNonNullCount;
	}

	public void setNonNullCount(long nonNullCount) {
		mNonNullCount = nonNullCount;
	}

	public Object getMin() {
		return mMin;
	}

	public void setMin(Object min) {
		mMin = min;
	}

	public Object getMax() {
		return mMax;
	}

	public void setMax(Object max) {
		mMax = max;
	}

	@Override
	public void encodeION(IONObject ionObj) {
		ionObj.put(KEY_DISTINCT_COUNT	, mDistinctCount);
		ionObj.put(KEY_NON_NULL_COUNT	, mNonNullCount);
		ionObj.put(KEY_MIN				, mMin);
		ionObj.put(KEY_MAX				, mMax);
	}

	@Override
	public void decodeION(IONObject ionObj) {
		mDistinctCount					= ionObj.getLong(KEY_DISTINCT_COUNT);
		mNonNullCount					= ionObj.getLong(KEY_NON_NULL_COUNT);
		// Read back with the untyped get, so each decoded value is whatever object the IONObject
		// holds for the key, with no conversion to a specific type.
		mMin							= ionObj.get(KEY_MIN);
		mMax							= ionObj.get(KEY_MAX);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ColumnStats)) return false;

		ColumnStats other = (ColumnStats)o;

		// Compares the fields directly rather than through getters, using the same fields as
		// hashCode.
		return new EqualsBuilder() //
				.append(this.mDistinctCount	, other.mDistinctCount) //
				.append(this.mNonNullCount	, other.mNonNullCount) //
				.append(this.mMin			, other.mMin) //
				.append(this.mMax			, other.mMax) //
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder() //
				.append(mDistinctCount) //
				.append(mNonNullCount) //
				.append(mMin) //
				.append(mMax) //
				.toHashCode();
	}

}
