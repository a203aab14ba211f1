/*
 * Wraps a value object with its data type and decorations and converts it on request. Numbers go
 * through the java.lang.Number conversions, a Date counts as its milliseconds since the epoch,
 * truncated to the target width, and any other value, null included, yields zero, false or null.
 * The stored data type is returned as given and is not checked against the value's class.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.decoration.DecorationMap;
import com.ibm.neo.dataimport.nodel.EDataType;

import java.math.BigDecimal;
import java.util.Date;

public class SimpleCell extends AbstractCell
{
	private final EDataType mDataType;
	private final Object mValue;
	private final DecorationMap mDecorations;
	
	public SimpleCell(EDataType dataType, Object value, DecorationMap decorations)
	{
		mDataType = dataType;
		mValue = value;
		mDecorations = decorations;
	}
	
	@Override
	public EDataType getDataType()
	{
		return mDataType;
	}
	
	@Override
	public boolean isNull()
	{
		return mValue == null;
	}
	
	@Override
	public int getNumericScale()
	{
		// A BigDecimal of 1.50 has scale 2; every other value reports 0.
		if (mValue instanceof BigDecimal)
			return ((BigDecimal)mValue).scale();
		return 0;
	}
	
	@Override
	public boolean booleanValue()
	{
		if (mValue instanceof Boolean)
			return (Boolean)mValue;
		// The number is truncated first, so 0.5 gives intValue 0 and false.
		if (mValue instanceof Number)
			return ((Number)mValue).intValue() != 0;
		return false;
	}
	
	@Override
	public byte byteValue()
	{
		if (mValue instanceof Number)
			return ((Number)mValue).byteValue();
		// Keeps only the low 8 bits of the millisecond count.
		if (mValue instanceof Date)
			return (byte)(((Date)mValue).getTime() & 0xFFL);
		return 0;
	}
	
	@Override
	public short shortValue()
	{
		if (mValue instanceof Number)
			return ((Number)mValue).shortValue();
		if (mValue instanceof Date)
			return (short)(((Date)mValue).getTime() & 0xFFFFL);
		return 0;
	}
	
	@Override
	public char charValue()
	{
		if (mValue instanceof Character)
			return (Character)mValue;
		// Only the low 16 bits count, so 65601 becomes 65, which is 'A'.
		if (mValue instanceof Number)
			return (char)(((Number)mValue).longValue() & 0xFFFFL);
		return 0;
	}
	
	@Override
	public int intValue()
	{
		if (mValue instanceof Number)
			return ((Number)mValue).intValue();
		// Keeps only the low 32 bits of the millisecond count.
		if (mValue instanceof Date)
			return (int)(((Date)mValue).getTime() & 0xFFFFFFFFL);
		return 0;
	}
	
	@Override
	public long longValue()
	{
		if (mValue instanceof Number)
			return ((Number)mValue).longValue();
		if (mValue instanceof Date)
			return ((Date)mValue).getTime();
		return 0;
	}
	
	@Override
	public float floatValue()
	{
		if (mValue instanceof Number)
			return ((Number)mValue).floatValue();
		if (mValue instanceof Date)
			return ((Date)mValue).getTime() & 0xFFFFFFFFFFFFFFFFL;
		return 0;
	}
	
	@Override
	public double doubleValue()
	{
		if (mValue instanceof Number)
			return ((Number)mValue).doubleValue();
		if (mValue instanceof Date)
			return ((Date)mValue).getTime();
		return 0;
	}
	
	@Override
	public BigDecimal bigDecimalValue()
	{
		if (isNull())
			return null;
		if (mValue instanceof BigDecimal)
			return (BigDecimal)mValue;
		// Going through toString keeps the decimal text, so a Double of 0.1 becomes exactly 0.1
		// rather than its binary expansion.
		if (mValue instanceof Number)
			return new BigDecimal(mValue.toString());
		// Non-numeric values such as a String give zero rather than null.
		return BigDecimal.ZERO;
	}
	
	@Override
	public Date dateValue()
	{
		if (mValue instanceof Date)
			return (Date)mValue;
		// A number is taken as milliseconds since the epoch.
		if (mValue instanceof Number)
			return new Date(((Number)mValue).longValue());
		return null;
	}
	
	@Override
	public String stringValue()
	{
		if (isNull())
			return null;
		if (mValue instanceof java.lang.String)
			return (String)mValue;
		return String.valueOf(mValue);
	}
	
	@Override
	public DecorationMap getDecorations()
	{
		return mDecorations;
	}
}
