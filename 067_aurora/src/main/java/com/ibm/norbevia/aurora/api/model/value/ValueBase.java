/*
 * Base for values: it keeps the status and lazily builds and caches formatted text through an
 * optional IValueFormat. It encodes the status to XML and binary, and subclasses add their data
 * after it. equals, clone and compareValue are built from the subclass methods compareTo,
 * assignFrom and getType, so those must agree with each other. Status ordering and the binary
 * status byte both rest on ValueStatus ordinals.
 */
package com.ibm.norbevia.aurora.api.model.value;

import com.ibm.norbevia.aurora.api.format.IValueFormat;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

import org.dom4j.Element;

public abstract class ValueBase implements IValue
{
	protected static final ILogger logger = LoggerManager.getLogger( "ATHENA.core.aurora_core" );
	/**
	 * Epoch time 0, returned by date conversions when no date can be derived.
	 */
	protected static final Date DELINQUENT_DATE = new Date(0);
	/**
	 * New values start as NULL until a subclass or setter changes the status.
	 */
	private ValueStatus mStatus = ValueStatus.NULL;
	private String mFormattedValue;
	private IValueFormat mFormatter;
		
	public final ValueStatus getStatus()
	{
		return mStatus;
	}
	
	public void setStatus( ValueStatus _status )
	{ 
		mStatus = _status;
	}

	public void setOK()
	{
		setStatus( ValueStatus.OK );
	}
	
	public void setNull()
	{
		setStatus( ValueStatus.NULL );
	}
	
	public void setDivByZero()
	{
		setStatus( ValueStatus.DIVBYZERO );
	}
	
	public void setError()
	{
		setStatus( ValueStatus.ERROR );
	}
	
	public boolean isDivByZero()
	{ 
		return ValueStatus.DIVBYZERO == mStatus; 
	}
	
	public boolean isNull()
	{ 
		return ValueStatus.NULL == mStatus; 
	}
	
	public boolean isError()
	{ 
		return ValueStatus.ERROR == mStatus; 
	}

	public boolean isOK()
	{ 
		return ValueStatus.OK == mStatus; 
	}
	
	@Override
	public String toString()
	{
		if (isNull())
		{
			return "#null#";
		}
		else if (isError())
		{
			return "#error#";
		}
		else if (isDivByZero())
		{
			return "#divbyzero#";
		}
		else
		{
			return stringValue();
		}
	}
	
	public void encodeElement(Element elem, EncoderContext ctx)
	{
		// always store the status
		elem.addAttribute("status", mStatus.name());
		// only store a value if it isn't null or error
		if (mStatus == ValueStatus.OK)
		{
			// For an OK value toString falls through to stringValue, so the element text is the
			// subclass's own string form, which decodeElement hands back to assignFrom.
			elem.addElement("data").setText(toString());
		}
	}
	
	public void decodeElement(Element elem, EncoderContext ctx)
	{
		// always retrieve the status
		mStatus = ValueStatus.valueOf(elem.attributeValue("status"));
		// only retrieve a value if it isn't null or error
		if (mStatus == ValueStatus.OK)
		{
			// assignFrom sets the status again from the parsed text, e.g. TimeValue sets ERROR for
			// text that fails its pattern.
			assignFrom(elem.elementText("data"));
		}
	}
	
	/**
	 * The status goes out as its ordinal in one byte, so reordering ValueStatus constants changes
	 * how stored values decode.
	 */
	public void encodeBinary( DataOutput out, EncoderContext ctx ) throws IOException
	{
		// always store the status
		out.writeByte(mStatus.ordinal());
	}
	
	public void decodeBinary( DataInput in, EncoderContext ctx ) throws IOException
	{
		// always retrieve the status
		mStatus = ValueStatus.values()[in.readByte()];
	}

	/**
	 * @see com.ibm.norbevia.aurora.api.model.value.IValue#getFormatString()
	 */

	public String getFormatString()
	{
		if (null == mFormatter)
		{
			return null;
		}
		return mFormatter.getDsFormatString();
	}

	/**
	 * @see com.ibm.norbevia.aurora.api.model.value.IValue#setFormattedValue(java.lang.String)
	 */

	public void setFormattedValue( String fValue )
	{
		mFormattedValue = fValue;
	}

	/**
	 * @see com.ibm.norbevia.aurora.api.model.value.IValue#getFormattedValue()
	 */

	public String getFormattedValue()
	{
		// The text is computed once, from the formatter or else from stringValue, then reused
		// until setFormattedValue replaces it; setStatus does not clear it.
		if (mFormattedValue == null)
		{
			if (mFormatter != null)
			{
				try
				{
					setFormattedValue( mFormatter.format( this ) );
				}
				catch (Exception ex)
				{
					// A formatter failure is logged and the plain stringValue is cached instead,
					// so the caller still gets text.
					logger.error("Caught exception when trying to format value (" + this.stringValue() + ") with formatter " + mFormatter.getClass(), getClass().getName() + "::getFormattedValue()", ex);
					setFormattedValue(this.stringValue());
				}
			}
			else
			{
				setFormattedValue( this.stringValue() );
			}
		}
		return mFormattedValue;
	}

	/**
	 * @see com.ibm.norbevia.aurora.api.model.value.IValue#getFormatter()
	 */

	@Override
	public IValueFormat getFormatter()
	{
		return mFormatter;
	}


	@Override
	public void setFormatter( IValueFormat _formatter )
	{
		this.mFormatter = _formatter;
	}

	public boolean equals( Object o )
	{
		if (this == o)
		{
			return true;
		}

		if (!(o instanceof IValue))
		{
			return false;
		}
		
		// Equality is whatever the subclass compareTo returns 0 for, e.g. two StringValues that
		// are both NULL are equal.
		return 0 == compareTo((IValue)o);
	}

	public Object clone()
	{
		// The copy comes from getType().newValue() and is filled through assignFrom, so it holds
		// whatever assignFrom takes from this value.
		IValue clone = this.getType().newValue();
		clone.assignFrom( this );
		return clone;
	}
	
	public static int compareValue( IValue left, IValue right )
	{
		int c = compareStatus( left.getStatus(), right.getStatus() );
		if (0 != c)
		{
			return c;
		}

		// Both sides are copied into new values of the widest compatible type, so neither argument
		// is changed and that type's compareTo decides.
		IDataType commonType = DataTypes.widestCompatibleType( left.getType(), right.getType() );
		IValue coercedLeft = commonType.newValue();
		IValue coercedRight = commonType.newValue();
		
		coercedLeft.assignFrom( left );
		coercedRight.assignFrom( right );

		return coercedLeft.compareTo( coercedRight );
	}

	// orders statuses by their ordinal
	protected static int compareStatus( ValueStatus left, ValueStatus right )
	{
		// A lower ordinal sorts first regardless of the values, so the order of ValueStatus
		// constants decides where NULL, ERROR and the rest fall relative to OK.
		int leftOrd = left.ordinal();
		int rightOrd = right.ordinal();
		
		if (leftOrd == rightOrd)
		{
			return 0;
		}
		else if (leftOrd < rightOrd)
		{
			return -1;
		}
		else
		{
			return 1;
		}
	}
}
