/*
 * Holds a string together with a status and a string type whose maximum length grows to fit the
 * stored text. The constructors and setters size or widen mType to the string. The conversion
 * methods turn the text into numbers, dates or booleans, and fall back to null, zero, false or
 * DELINQUENT_DATE when the status is not OK or parsing fails. compareTo and hashCode back the
 * inherited equals: status decides first, then the text. Binary encoding writes the inherited
 * status byte and then the text only for OK values, and decoding reads them in that same order.
 */
package com.ibm.norbevia.aurora.api.model.value;

import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.datatype.StringType;
import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.norbevia.aurora.core.io.EncodeUtil;
import com.ibm.icu.text.DecimalFormat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class StringValue extends ValueBase
{
	/**
	 * String type of this value; set widens its maximum length when a longer string arrives and
	 * otherwise leaves it unchanged.
	 */
	private StringType mType;
	private String mValue;

	public StringValue( )
	{
		mType = DataTypes.getStringType( 1 );
		setStatus( ValueStatus.NULL );
	}
	
	public StringValue( StringType type ) 
	{
		mType = type;
		setStatus( ValueStatus.NULL );
	}

	public StringValue( String value, ValueStatus status ) 
	{
		mValue = value;
		// The type is sized to the string with 1 as the floor, so "" still gets length 1; the
		// given status is stored as is, even if it disagrees with the value.
		if (null != value)
		{
			// depending on null value
			mType = DataTypes.getStringType( Math.max(1, value.length()) );
		}
		else
		{
			mType = DataTypes.getStringType( 1 );
		}
		setStatus( status );
	}

	public StringValue( String value ) 
	{
		mValue = value;
		if (null != value)
		{
			mType = DataTypes.getStringType( Math.max(1, value.length()) );
			setStatus( ValueStatus.OK );
		}
		else
		{		
			mType = DataTypes.getStringType( 1 );
			setStatus( ValueStatus.NULL );
		}
	}

	public StringValue( StringType type, String value, ValueStatus status )  
	{
		// Takes the type as given, without checking the value against its maximum length.
		mValue = value;
		mType = type;
		setStatus( status );
	}

	public StringValue( StringType type, String value ) 
	{
		mValue = value;
		mType = type;
		if (null == value)
		{
			setStatus( ValueStatus.NULL );
		}
		else
		{
			setStatus( ValueStatus.OK );
		}

	}

	public IDataType getType()
	{
		return mType;
	}

	public void set( String value, ValueStatus status )
	{
		if (null != value)
		{
			// Only a longer string widens the type, e.g. a 12-character string on a type of length
			// 5 gives length 12; a shorter one keeps the type.
			if (value.length () > mType.getMaxLength())
			{
				mType = mType.withMaxLength(Math.max(1, value.length()));
			}
		}
		mValue = value;
		setStatus( status );
	}

	public void set( String value )
	{
		if (null == value)
		{
			set( null, ValueStatus.NULL );
		}
		else
		{
			set( value, ValueStatus.OK );
		}
	}

	// implicit conversion methods without data lost

	@Override
	public Object objectValue()
	{
		if (!isOK())
		{
			return null;
		}
		return mValue;
	}

	@Override
	public Number numberValue()
	{
		if (!isOK() || null == mValue)
		{
			return null;
		}
		
		Number n = null;
		try
		{
			// Parses with the default-locale ICU number format; a ParseException yields null
			// rather than zero, unlike the primitive conversions below.
			n = DecimalFormat.getInstance().parse( mValue );
		}
		catch (ParseException ex)
		{
			return null;
		}
		return n;
	}

	@Override
	public String stringValue()
	{
		if (!isOK())
		{
			return null;
		}
		else if (null == mValue)
		{
			// An OK value with no string is reported as the text "null", while a non-OK value
			// gives a real null.
			return "null";
		}
		return mValue;
	}

	// explicit conversion methods, data loss possible

	@Override
	public float floatValue()
	{
		if (!isOK() || null == mValue)
		{
			return (float)0;
		}
		float f = (float)0;
		// A non-OK status, a missing string or unparsable text all give 0, so a result of 0 cannot
		// tell a failure from a real zero.
		try
		{
			f = Float.parseFloat( mValue );
		}
		catch (Exception ex)
		{
		}
		return f;
	}

	@Override
	public double doubleValue()
	{
		if (!isOK() || null == mValue)
		{
			return (double)0;
		}
		double d = (double)0;
		try
		{
			d = Double.parseDouble( mValue );
		}
		catch (Exception ex)
		{
		}
		return d;
	}

	@Override
	public BigDecimal bigDecimalValue()
	{
		if (!isOK())
		{
			return null;
		}
		// OK with no string gives ZERO, whereas a non-OK status gives null above.
		if (null == mValue)
		{
			return BigDecimal.ZERO;
		}
		try
		{
			return new BigDecimal( mValue );
		}
		catch (Exception ex)
		{
		}
		return BigDecimal.ZERO;
	}

	@Override
	public int intValue()
	{
		if (!isOK() || null == mValue)
		{
			return 0;
		}
		int i = 0;
		// Integer.parseInt takes only a whole number in int range, so "3.5" or "3000000000"
		// returns 0 here.
		try
		{
			i = Integer.parseInt( mValue );
		}
		catch (Exception ex)
		{
		}
		return i;
	}

	@Override
	public long longValue()
	{
		if (!isOK() || null == mValue)
		{
			return (long)0;
		}
		long l = (long)0;
		try
		{
			l = Long.parseLong( mValue );
		}
		catch (Exception ex)
		{
		}
		return l;
	}

	@Override
	public Date dateValue()
	{
		// If the status isn't OK then return null.
	    if (!isOK())
	    {
	    	return null;
	    }
	    
	    // Otherwise format the string as it is and try to parse the date
		if (null == mValue)
		{
			return DELINQUENT_DATE;
		}
	    
	    // The text is tried as a timestamp, then a date, then a time; the first parse that leaves
	    // its value OK wins, and DELINQUENT_DATE is returned if none does.
	    IValue v = ValueFactory.createTimestamp();
	    v.assignFrom( mValue );
	    if (v.isOK())
	    {
	    	return v.dateValue();
	    }
	    v = ValueFactory.createDate();
	    v.assignFrom( mValue );
	    if (v.isOK())
	    {
	    	return v.dateValue();
	    }
	    v = ValueFactory.createTime();
	    v.assignFrom( mValue );
	    if (v.isOK())
	    {
	    	return v.dateValue();
	    }
	    return DELINQUENT_DATE;
	}

	@Override
	public boolean booleanValue()
	{
		if (!isOK() || null == mValue)
		{
			return false;
		}
		
		// Only "true" and "yes", in any letter case, count as true; "1" or "y" give false.
		String temp = mValue.toLowerCase();
		return "true".equals(temp) || "yes".equals(temp);
	}
	public int hashCode()
    {
		// With no string, or a status other than OK, the hash rests on status alone, matching
		// compareTo treating equal statuses with null strings as equal.
		if (!isOK() || mValue == null)
			return getStatus().hashCode();

		HashCodeBuilder builder = new HashCodeBuilder();
	    builder.append( getStatus() );
	    builder.append( mValue );
	    return builder.toHashCode();
    }
	
	@Override
	public int compareTo( IValue other )
	{
		if (this == other)
		{
			return 0;
		}
		if (null == other)
		{
			return 1;
		}
		
		// values of a different base type are compared through a common type
		if (BaseDataType.STRING != other.getType().getBaseType())
		{
			// compareValue checks status first and then compares copies coerced to the widest
			// compatible type, so this value is not changed.
			return compareValue( this, other );
		}

		// First check NULL/ERROR precedence
		int c = compareStatus( getStatus(), other.getStatus() );
		if (0 != c)
		{
			return c;
		}

		// Compare the value now
		String leftValue = stringValue();
		String rightValue = other.stringValue();

		if (null == leftValue)
		{
			if (null == rightValue)
			{
				return 0;
			}
			return -1;
		}

		if (null == rightValue)
		{
			return 1;
		}

		return leftValue.compareTo( rightValue );
	}

	@Override
	public void assignFrom( IValue value )
	{
		// Copies the source's string form together with its status, so an ERROR source stays ERROR
		// here; set widens mType if the text is longer.
		if (null == value || ValueStatus.NULL == value.getStatus())
		{
			set( null, ValueStatus.NULL );
		}
		else
		{
			set( value.stringValue(), value.getStatus() );
		}
	}

	@Override
	public void assignFrom( String value )
	{
		if (null == value)
		{
			set( null, ValueStatus.NULL );
		}
		else
		{
			set( value, ValueStatus.OK );
		}
	}
	
	public void encodeBinary( DataOutput out, EncoderContext ctx ) throws IOException
	{
		// The status byte from ValueBase must come first, because decodeBinary reads it to decide
		// whether a string follows.
		super.encodeBinary(out, ctx);
		// only store a value if it isn't null or error
		if (getStatus() == ValueStatus.OK)
		{
			EncodeUtil.writeString(out, mValue);
		}
	}

	@Override
	public void decodeBinary( DataInput in, EncoderContext ctx ) throws IOException
	{
		super.decodeBinary(in, ctx);
		// only decode a value if it isn't null or error
		if (getStatus() == ValueStatus.OK)
		{
			// Reads the string only when the decoded status is OK, mirroring encodeBinary; mType
			// is left as it was.
			mValue = EncodeUtil.readString(in);
		}
	}
}
