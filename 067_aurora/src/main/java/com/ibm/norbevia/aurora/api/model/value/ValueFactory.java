package com.ibm.norbevia.aurora.api.model.value;

import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.TimeZone;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

import org.dom4j.Element;

/**
 * Provide a set of facilities for constructing and decoding IValue
 * objects.
 */
public final class ValueFactory
{
	/**
	 * Create a StringValue with a given maximum length.
	 */
	public static StringValue createString(int maxLength)
	{
		// This value takes its type from the given maximum length rather than from a string.
		return new StringValue(DataTypes.getStringType(maxLength));
	}
	
	/**
	 * Create a StringValue from a String object.
	 */
	public static StringValue createString(String value)
	{
		return new StringValue(value);
	}
	
	/**
	 * Create an IntegerValue.
	 */
	public static IntegerValue createInteger()
	{
		return new IntegerValue();
	}
	
	/**
	 * Create an IntegerValue from an int.
	 */
	public static IntegerValue createInteger(int value)
	{
		return new IntegerValue(value);
	}
	
	/**
	 * Create an IntegerValue from an Integer (or null).
	 */
	public static IntegerValue createInteger(Integer value)
	{
		// A null boxed argument gives a value with NULL status, not a null reference. The same
		// holds for the other boxed overloads.
		if(null == value){
			return new IntegerValue();
		} else {
			return new IntegerValue(value.intValue());
		}
	}
	
	/**
	 * Create a LongValue.
	 */
	public static LongValue createLong()
	{
		return new LongValue();
	}
	
	/**
	 * Create an LongValue from a long value.
	 */
	public static LongValue createLong(long value)
	{
		return new LongValue(value);
	}
	
	/**
	 * Create an LongValue from a Long (or null).
	 */
	public static LongValue createLong(Long value){
		if(null == value)
		{
			return new LongValue();
		} else
		{
			return new LongValue(value.longValue());
		}
	}
	
	/**
	 * Create a FloatValue.
	 */
	public static FloatValue createFloat(){
		return new FloatValue();
	}
	
	/**
	 * Creates a FloatValue from a float value.
	 */
	public static FloatValue createFloat(float value){
		return new FloatValue(value);
	}
	
	/**
	 * Create a FloatValue from a Float (or null).
	 */
	public static FloatValue createFloat(Float value){
		if(null == value)
		{
			return new FloatValue();
		} else{
			return new FloatValue(value.floatValue());
		}
	}
	
	/**
	 * Create a DoubleValue.
	 */
	public static DoubleValue createDouble()
	{
		return new DoubleValue();
	}
	
	/**
	 * Creates a DoubleValue from a double value.
	 */
	public static DoubleValue createDouble(double value)
	{
		return new DoubleValue(value);
	}
	
	/**
	 * Create a DoubleValue from a Double (or null).
	 */
	public static DoubleValue createDouble(Double value){
		if(null == value)
		{
			return new DoubleValue();
		} else{
			return new DoubleValue(value.doubleValue());
		}
	}
	
	/**
	 * Create a DecimalValue with a default data type.
	 */
	public static DecimalValue createDecimal()
	{
		return new DecimalValue();
	}
	
	/**
	 * Create a DecimalValue with a specifed precision and scale.
	 */
	public static DecimalValue createDecimal(int precision, int scale)
	{
		return new DecimalValue(DataTypes.getDecimalType(precision, scale));
	}
	
	/**
	 * Create a DecimalValue from a BigDecimal.
	 */
	public static DecimalValue createDecimal(BigDecimal value)
	{
		return new DecimalValue(value);
	}
	
	/**
	 * Create a DecimalValue from a BigDecimal with a specified precision and scale.
	 */
	public static DecimalValue createDecimal(BigDecimal value, int precision, int scale)
	{
		return new DecimalValue(DataTypes.getDecimalType(precision, scale), value);
	}
	
	/**
	 * Create a BooleanValue.
	 */
	public static BooleanValue createBoolean()
	{
		return new BooleanValue();
	}
	
	/**
	 * Create a BooleanValue from a boolean value.
	 */
	public static BooleanValue createBoolean(boolean value)
	{
		return new BooleanValue(value);
	}
	
	/**
	 * Create a BooleanValue from a Boolean (or null).
	 */
	public static BooleanValue createBoolean(Boolean value)
	{
		if(null == value){
			return new BooleanValue();
		} else {
			return new BooleanValue(value.booleanValue());
		}
	}
	
	/**
	 * Create a DateValue.
	 */
	public static DateValue createDate()
	{
		return new DateValue();
	}
	
	/**
	 * Create a DateValue from a Date value.
	 */
	public static DateValue createDate(Date value)
	{
		return new DateValue(value);
	}
	
	/**
	 * Create a DateValue from a Date value with a specified TimeZone.
	 */
	public static DateValue createDate(Date value, TimeZone tz)
	{
		return new DateValue(value, tz);
	}
	
	/**
	 * Create a DateValue from a Calendar.
	 */
	public static DateValue createDate(Calendar cal)
	{
		return new DateValue(cal);
	}
	
	/**
	 * Create a TimeValue.
	 */
	public static TimeValue createTime()
	{
		return new TimeValue();
	}
	
	/**
	 * Create a TimeValue from a Date value.
	 */
	public static TimeValue createTime(Date value)
	{
		return new TimeValue(value);
	}
	
	/**
	 * Create a TimeValue from a Date value with a specified TimeZone.
	 */
	public static TimeValue createTime(Date value, TimeZone tz)
	{
		return new TimeValue(value, tz);
	}
	
	/**
	 * Create a TimeValue from a Calendar.
	 */
	public static TimeValue createTime(Calendar cal)
	{
		return new TimeValue(cal);
	}
	
	/**
	 * Create a TimestampValue.
	 */
	public static TimestampValue createTimestamp()
	{
		return new TimestampValue();
	}
	
	/**
	 * Create a TimestampValue from a Date value.
	 */
	public static TimestampValue createTimestamp(Date value)
	{
		return new TimestampValue(value);
	}
	
	/**
	 * Create a TimestampValue from a Date value with a specified TimeZone.
	 */
	public static TimestampValue createTimestamp(Date value, TimeZone tz)
	{
		return new TimestampValue(value, tz);
	}
	
	/**
	 * Create a TimestampValue from a Calendar.
	 */
	public static TimestampValue createTimestamp(Calendar cal)
	{
		return new TimestampValue(cal);
	}
	
	/**
	 * Create an IValue from a Object value.
	 * 
	 * The return type will depend on what the object looks like.
	 * If the value is null, the return will be null (i.e. not a
	 * value at all).
	 */
	public static IValue create(Object value)
	{
		// Unlike the boxed overloads, a null argument here returns a null reference.
		if(null == value)
			return null;
		if(value instanceof String)
			return createString((String)value);
		if(value instanceof Number){
			Number numValue = (Number)value;
			// BigDecimal is checked before the other Number types. Short, Byte, BigInteger and any
			// other Number fall through to Double, so a large BigInteger can lose precision.
			if(value instanceof BigDecimal)
				return createDecimal((BigDecimal)value);
			if(value instanceof Integer)
				return createInteger(numValue.intValue());
			if(value instanceof Long)
				return createLong(numValue.longValue());
			if(value instanceof Float)
				return createFloat(numValue.floatValue());
			// Any other subclass of Number is treated as a Double.
			return createDouble(numValue.doubleValue());			
		}
		if(value instanceof Boolean)
			return createBoolean((Boolean)value);
		// Both Date and Calendar become timestamps, never DateValue or TimeValue.
		if(value instanceof Date)
			return createTimestamp((Date)value);
		if(value instanceof Calendar)
			return createTimestamp((Calendar)value);
		// Any type not handled above throws rather than returning null.
		throw new IllegalArgumentException("Unsupported data type: " + value.getClass().toString());
	}
	
	/**
	 * Encode a value to a binary format.
	 */
	public static void encodeBinary(DataOutput out, EncoderContext ctx, IValue value) throws IOException
	{
        // The data type goes first so the decoder can build the right value before reading its
        // body. decodeBinary relies on this order.
        DataTypes.encodeBinary(out, ctx, value.getType());
        value.encodeBinary(out, ctx);
	}
	
	/**
	 * Decode a value from a binary format.
	 */
	public static IValue decodeBinary(DataInput in, EncoderContext ctx) throws IOException
	{
		IDataType dataType = DataTypes.decodeBinary(in, ctx);
		IValue value = dataType.newValue();
		// The value body is decoded with the same context as its type.
		value.decodeBinary(in, ctx);
		return value;
	}
	
	/**
	 * Encode a value to an XML format.
	 */
	public static void encodeElement(Element elem, EncoderContext ctx, IValue value)
	{
		DataTypes.encodeElement(elem, ctx, value.getType());
		value.encodeElement(elem, ctx);
	}
	
	/**
	 * Decode a value from an XML format.
	 */
	public static IValue decodeElement(Element elem, EncoderContext ctx)
	{
		// The type is read from the same element that then holds the status and data attributes.
		IDataType dataType = DataTypes.decodeElement(elem, ctx);
		IValue value = dataType.newValue();
		value.decodeElement(elem, ctx);
		return value;
	}
	
    /**
     * Private constructor to ensure that this is a utility class.
     */
    private ValueFactory() { }
}
