package com.ibm.norbevia.aurora.api.model.value;

import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Implementation of {@link IValue} for boolean values
 */
public class BooleanValue extends ValueBase {

	// the held value, meaningful only if ValueStatus is OK
	private boolean mValue;

	/**
	 * Create a null {@link BooleanValue value}
	 */
	public BooleanValue() {

		// mValue stays at its default false, which matches the value set and other getters use for
		// a non-OK status.
		setStatus(ValueStatus.NULL);
	}

	/**
	 * Create a {@link BooleanValue value}
	 * @param value The value to set (ignored if status != ValueStatus.OK)
	 * @param status Initial status of the value
	 */
	public BooleanValue(boolean value, ValueStatus status) {

		set(value, status);
	}

	/**
	 * Create a simple {@link BooleanValue value}
	 * @param value The value to set of type boolean
	 */
	public BooleanValue(boolean value) {

		set(value);
	}

	/******************************************* Trivial Getters ****************************************/

	// IValue::getType
	public IDataType getType() {

		return DataTypes.getBooleanType();
	}

	/***************************************** Setters ****************************************/

	/**
	 * Set a boolean value
	 * @param value the value to set (ignored if status != ValueStatus.OK)
	 * @param status status of the value
	 */
	public void set(boolean value, ValueStatus status) {

		mValue = value;
		setStatus(status);
	}

	/**
	 * Set a simple boolean value with status {@link ValueStatus#OK}
	 * @param value The value to set
	 */
	public void set(boolean value) {

		set(value, ValueStatus.OK);
	}
	
	/**
	 * Set a simple boolean value; null sets the status to {@link ValueStatus#NULL}
	 * @param value The value to set
	 */
	public void set(Boolean value)
	{
	    // A null Boolean stores false with NULL status, keeping mValue predictable for encoding
	    // and hashing.
	    if( null == value )
	    {
	        set(false, ValueStatus.NULL);
	    }
	    else
	    {
	        set(value.booleanValue(), ValueStatus.OK );
	    }
	}

	/******************************************** Value getters *****************************************/

	/**
	 * @return {@link Object Object} representation of the {@link BooleanValue value}
	 * @see Boolean
	 */
	public Object objectValue() {

		if (!isOK())
			return null;

		return Boolean.valueOf(mValue);
	}

	/**
	 * @return {@link Number Number} representation of the {@link BooleanValue value}
	 * @see Integer
	 */
	public Number numberValue() {

		if (!isOK())
			return null;

		return Integer.valueOf(intValue());
	}

	/**
	 * @return {@link String String} representation of the {@link BooleanValue value}
	 */
	public String stringValue() {

		if (!isOK())
			return null;

		return Boolean.toString(mValue);
	}

	/**
	 * @return float representation of the {@link BooleanValue value}
	 */
	public float floatValue() {

		// Non-OK values give 0 through intValue, unlike the object getters, which return null.
		return intValue();
	}

	/**
	 * @return double representation of the {@link BooleanValue value}
	 */
	public double doubleValue() {

		return intValue();
	}

	/**
	 * @return {@link BigDecimal BigDecimal} representation of the {@link BooleanValue value}
	 */
	public BigDecimal bigDecimalValue() {

		if (!isOK())
			return null;

		return new BigDecimal(intValue());
	}

	/**
	 * @return int representation of the {@link BooleanValue value} (1 for true, 0 otherwise)
	 */
	public int intValue() {

		if (!isOK())
			return 0;
		if (mValue)
			return 1;
		return 0;
	}

	/**
	 * @return long representation of the {@link BooleanValue value} (1 for true, 0 otherwise)
	 */
	public long longValue() {

		return intValue();
	}

	/**
	 * @return {@link Date Date} representation of the {@link BooleanValue value}
	 */
	public Date dateValue() {

		if (!isOK())
			return null;
		// Any OK boolean maps to the same fixed DELINQUENT_DATE, whatever its true or false value.
		return DELINQUENT_DATE;
	}

	/**
	 * @return the true or false value of this {@link BooleanValue value}
	 */
	public boolean booleanValue() {

		if (!isOK())
			return false;
		return mValue;
	}
	public int hashCode() {
		// intValue is 0 for any non-OK status, so equal statuses hash alike whatever the stored
		// value. Example: OK true gives the OK status hash plus 1.
		return getStatus().hashCode() + intValue();
	}
	/******************************************** Standard Methods *********************************************/

	// IValue::compareTo
	public int compareTo(IValue other) {

		if (this == other)
            return 0;
		
		if (null == other) {
            return +1;
        }
        
        // Against a different base type, comparison is handed to the shared compareValue logic
        // rather than done by boolean order.
        if(other.getType().getBaseType() != BaseDataType.BOOLEAN) {
                return compareValue(this, other);
        }
        
        // Status is compared before value, so two non-OK values of the same status compare equal,
        // as both have intValue 0.
        int c = compareStatus(getStatus(), other.getStatus());
        if (0 != c) {
            return c;
        }
        
        int leftValue = intValue();
        int rightValue = other.intValue();
        
        // false sorts before true because they map to 0 and 1.
        if (leftValue < rightValue) {
            return -1;
        } else if (leftValue > rightValue) {
            return +1;
        } else {
            return 0;
        }
		
	}

	// IValue::assignFrom
	public void assignFrom(IValue value) {

		// The source status is copied together with its booleanValue, which is false for a non-OK
		// source.
		if (null == value) {
            set(false, ValueStatus.NULL);
        } else {
            set(value.booleanValue(), value.getStatus());
        }
		
	}

	// IValue::assignFrom
	public void assignFrom(String value) {

		// Boolean.parseBoolean yields true only for "true", ignoring case. Any other text becomes
		// false with OK status rather than an error.
		if (null == value) {
            set(false, ValueStatus.NULL);
        } else {
            set(Boolean.parseBoolean(value), ValueStatus.OK);
        }
		
	}

	/******************************* Binary Encoding/Decoding ***************************************/

	public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException {

		super.encodeBinary(out, ctx);
		// The boolean byte is written only for OK status, so decodeBinary must read it under the
		// same condition to stay aligned with the stream.
		if (getStatus() == ValueStatus.OK)
			out.writeBoolean(mValue);
	}

	public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException {

		super.decodeBinary(in, ctx);
		if (getStatus() == ValueStatus.OK) {
			mValue = in.readBoolean();
		} else {
			// Non-OK values reset mValue to false so a reused instance carries no stale value.
			mValue = false;
		}
	}

}
