/*
 * Holds statistics for one data item: non-null count, null count, distinct count, minimum and
 * maximum values, nullability and density, each set through a plain setter. encodeBinary and
 * decodeBinary write and read the same fixed order of fields. Each optional bound is preceded by a
 * presence flag, so a null minimum or maximum survives the round trip as null.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class DataItemStats implements IDataItemStats {

	/**
	 * Excludes nulls; totalCount adds mNullCount to this, so the two counts are kept apart.
	 */
	private long mCount;
	private long mDistinctCount;
	private long mNullCount;
	private IValue mMinValue;
	private IValue mMaxValue;
	private boolean mNullable = false;
	/**
	 * Starts at 1, and stays there unless a caller sets another density.
	 */
	private float mDensity = 1;

	@Override
	public long count() {
		return mCount;
	}
	
	public void setCount(long count) {
		mCount = count;
	}

	@Override
	public long distinctCount() {
		return mDistinctCount;
	}
	
	public void setDistinctCount(long distinctCount) {
		mDistinctCount = distinctCount;
	}

	@Override
	public long nullCount() {
		return mNullCount;
	}
	
	public void setNullCount(long nullCount) {
		mNullCount = nullCount;
	}

	@Override
	public long totalCount() {
		// For example, a count of 8 with 2 nulls gives a total of 10.
		return mCount + mNullCount;
	}

	@Override
	public IValue minValue() {
		return mMinValue;
	}
	
	public void setMinValue(IValue minValue) {
		mMinValue = minValue;
	}

	@Override
	public IValue maxValue() {
		return mMaxValue;
	}
	
	public void setMaxValue(IValue maxValue) {
		mMaxValue = maxValue;
	}

	@Override
	public boolean isNullable() {
		return mNullable;
	}
	
	public void setNullable(boolean isNullable) {
		mNullable = isNullable;
	}
	
	@Override
	public float density() {
		return mDensity;
	}
	
	public void setDensity(float density) {
		mDensity = density;
	}

	@Override
	public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException {
		// decodeBinary reads these fields in the same order: count, density, distinct count,
		// nullable, null count. Changing the order here without changing it there breaks reading
		// of encoded data.
		out.writeLong(mCount);
		out.writeFloat(mDensity);
		out.writeLong(mDistinctCount);
		out.writeBoolean(mNullable);
		out.writeLong(mNullCount);

		// A false flag with no value bytes following stands for a null maximum, so the reader
		// knows whether to decode a value.
		if (null != mMaxValue)
		{
			out.writeBoolean(true);
			ValueFactory.encodeBinary(out, ctx, mMaxValue);
		}
		else
		{
			out.writeBoolean(false);
		}

		// The minimum is written after the maximum, and decodeBinary reads the bounds in that same
		// order.
		if (null != mMinValue)
		{
			out.writeBoolean(true);
			ValueFactory.encodeBinary(out, ctx, mMinValue);
		}
		else
		{
			out.writeBoolean(false);
		}
 
	}

	@Override
	public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException {
		mCount = in.readLong();
		mDensity = in.readFloat();
		mDistinctCount = in.readLong();
		mNullable = in.readBoolean();
		mNullCount = in.readLong();

		// Each flag says whether a value follows; when it is false nothing more is read and the
		// field is reset to null, so no stale bound is left.
		if (in.readBoolean())
		{
			mMaxValue = ValueFactory.decodeBinary(in, ctx);
		}
		else
		{
			mMaxValue = null;
		}

		if (in.readBoolean())
		{
			mMinValue = ValueFactory.decodeBinary(in, ctx);
		}
		else
		{
			mMinValue = null;
		}
	}

	@Override
	public String toString()
	{
		ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
		return builder
				.append("count", count())
				.append("nullCount", nullCount())
				.append("totalCount", totalCount())
				.append("distinctCount", distinctCount())
				.append("density", density())
				.append("nullable", isNullable())
				.append("minValue", minValue())
				.append("maxValue", maxValue())
				.toString();
	}
}
