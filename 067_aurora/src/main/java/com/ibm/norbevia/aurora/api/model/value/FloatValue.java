/*
 * Holds a single float with a ValueStatus and converts it on demand to the other Java types. Reads
 * are gated on isOK, so null and error values report 0, false or null. Widening conversions expose
 * the binary rounding of the float. The binary form writes the status through the base class and
 * appends 4 bytes only for OK values.
 */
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

public class FloatValue extends ValueBase {
	private float mValue;

	public FloatValue() { this.setStatus(ValueStatus.NULL); }
	
	public FloatValue(float value, ValueStatus status) { set(value, status); }
	
	public FloatValue(float value) { set(value); }
	
	@Override
	public IDataType getType() { return DataTypes.getFloatType(); }

	public void set(float value, ValueStatus status) { mValue = value; setStatus(status); }
	
	public void set(float value) { set(value, ValueStatus.OK); }
	
	public void set(Float value) {
		if (null == value) set(0f, ValueStatus.NULL);
		else set(value.floatValue(), ValueStatus.OK);
	}

	// Data access methods
	public Object objectValue() { if (!isOK()) return null; else return mValue; }
	public String stringValue() { if (!isOK()) return null; else return Float.toString(mValue); }
	public float floatValue() { if (!isOK()) return 0; else return mValue; }
	/**
	 * Widening keeps the float's binary value exactly, so 0.1f reads back as 0.10000000149011612
	 * rather than 0.1.
	 */
	public double doubleValue() { if (!isOK()) return 0; else return mValue; }
	/**
	 * The float is widened to double before conversion, giving 0.100000001490116119384765625 for
	 * 0.1f.
	 */
	public BigDecimal bigDecimalValue() { if (!isOK()) return null; else return new BigDecimal(mValue); }
	public Number numberValue() { if (isOK()) return this.floatValue(); else return null; }
	public int intValue() { if (!isOK()) return 0; else return (int)mValue; }
	public long longValue() { if (!isOK()) return 0; else return (long)mValue; }
	public Date dateValue() { if (!isOK()) return null; else return new Date(this.longValue()); }
	public boolean booleanValue() { if (!isOK()) return false; else return (0.0f != mValue); }
	/**
	 * floatToIntBits maps every NaN to one bit pattern, so all OK NaN values hash alike. A non-OK
	 * value adds the bits of 0f, which are 0.
	 */
	public int hashCode() { return getStatus().hashCode() + Float.floatToIntBits(floatValue()); }
		
	// Comparator for float values.
		public int compareTo(IValue other) {	
			if (this == other) return 0;
			else if (null == other) return 1;
			else if (other.getType().getBaseType() != BaseDataType.FLOAT) return compareValue(this, other);
			else {
				int c = compareStatus(this.getStatus(), other.getStatus());
				if (0 != c) return c;
				else {
					float leftValue = this.floatValue();
					float rightValue = other.floatValue();
					if (leftValue < rightValue) return -1;
					else if (leftValue > rightValue) return 1;
					else return 0;
				}
			}	
		}

		/**
		 * A NULL or missing source resets the number to 0 with NULL status. Otherwise the source's
		 * status is copied, and for the value classes here a non-OK source supplies 0.
		 */
		public void assignFrom(IValue value) { if (null == value || ValueStatus.NULL == value.getStatus()) this.set(0, ValueStatus.NULL); else set(value.floatValue(), value.getStatus()); }

		public void assignFrom(String value){
			if (null == value) set(0, ValueStatus.NULL);
			else {
				// Float.parseFloat accepts surrounding whitespace and exponent forms such as
				// "1e3". A parse failure only sets the error status.
				try { set(Float.parseFloat(value), ValueStatus.OK); }
				catch (NumberFormatException ex) { this.setError(); }
			}
		}

		@Override
		public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException {
			super.encodeBinary(out, ctx);
			if (this.getStatus() == ValueStatus.OK) out.writeFloat(mValue);
		}

		@Override
		public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException {
			super.decodeBinary(in, ctx);
			// The payload is read only when the base decode restored OK, matching the write in
			// encodeBinary.
			if (this.getStatus() == ValueStatus.OK) {
				mValue = in.readFloat();
			}
		}
}
