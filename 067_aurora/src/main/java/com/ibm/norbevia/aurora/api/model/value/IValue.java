package com.ibm.norbevia.aurora.api.model.value;

import com.ibm.norbevia.aurora.api.format.IValueFormat;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.util.IBinaryEncodable;
import com.ibm.norbevia.aurora.api.util.IXMLEncodable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * IValue represents a typed value with a status that can be read back
 * as several Java types.
 */
public interface IValue extends IXMLEncodable, IBinaryEncodable, Comparable<IValue>, Cloneable
{
	/**
	 * The data type, whose base type the compareTo methods use to pick the same-type path.
	 */
	public IDataType getType();
	/**
	 * Accessors in the implementations return null, 0 or false whenever this status is not OK.
	 */
	public ValueStatus getStatus();
	public void setStatus(ValueStatus status);

	// Whether this value is the result of a division by zero.
	public boolean isDivByZero();

	public boolean isNull();
	public boolean isError();
	public boolean isOK();
	public void setOK(); 
	public void setNull();
	public void setDivByZero();
	public void setError();
	
	/**
	 * When the status is not OK, the numeric and boolean readers give 0 or false, and the object
	 * readers give null.
	 */
	public Object objectValue();
	public Number numberValue();
	public String stringValue();
	public float floatValue();
	public double doubleValue();
	public BigDecimal bigDecimalValue();
	public int intValue();
	public long longValue();
	public Date dateValue();
	public boolean booleanValue();
	
	/**
	 * Assigning from a null value, or a value whose status is NULL, makes this value NULL.
	 */
	public void assignFrom(IValue value);
	/**
	 * A null string gives NULL. In the numeric classes, text that does not parse gives an error
	 * status.
	 */
	public void assignFrom(String value);
	
	// Formatting support
	public String getFormatString();
	public String getFormattedValue();
	public void setFormattedValue(String formattedValue);
	public IValueFormat getFormatter();
	public void setFormatter(IValueFormat formatter);
}
