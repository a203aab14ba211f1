/*
 * Stores one int with a ValueStatus and exposes it as the other Java types, returning neutral
 * defaults when the status is not OK. Setters always write both fields. compareTo orders by status
 * before number. Encoding writes 4 payload bytes after the base data only for OK values.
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

public class IntegerValue extends ValueBase {
	private int mValue;

	public IntegerValue() { this.setStatus(ValueStatus.NULL); }
	
	public IntegerValue(int value, ValueStatus status) { set(value, status); }
	
	public IntegerValue(int value) { set(value); }
	
	@Override
	public IDataType getType() { return DataTypes.getIntegerType(); }

	public void set(int value, ValueStatus status) { mValue = value; setStatus(status); }
	
	public void set(int value) { set(value, ValueStatus.OK); }
	
	public void set(Integer value) {
		if (null == value) set(0, ValueStatus.NULL);
		else set(value.intValue(), ValueStatus.OK);
	}

	// Data access methods
	public Object objectValue() { if (!isOK()) return null; else return mValue; }
	public String stringValue() { if (!isOK()) return null; else return Integer.toString(mValue); }
	/**
	 * float has a 24-bit significand, so large ints round: 16777217 reads back as 16777216.0f.
	 */
	public float floatValue() { if (!isOK()) return 0; else return (float)mValue; }
	public double doubleValue() { if (!isOK()) return 0; else return (double)mValue; }
	public BigDecimal bigDecimalValue() { if (!isOK()) return null; else return new BigDecimal(mValue); }
	public int intValue() { if (!isOK()) return 0; else return mValue; }
	public long longValue() { if (!isOK()) return 0; else return (long)mValue; }
	public Date dateValue() { if (!isOK()) return null; else return new Date(this.longValue()); }
	public boolean booleanValue() { if (!isOK()) return false; else return (0 != mValue); }
	/**
	 * A non-OK value reads 0 through intValue, so its hash is the status hash alone.
	 */
	public int hashCode() { return getStatus().hashCode() + intValue(); }
		
	// Comparator for integer values.
		public int compareTo(IValue other) {	
			if (this == other) return 0;
			else if (null == other) return 1;
			else if (other.getType().getBaseType() != BaseDataType.INTEGER) return compareValue(this, other);
			else {
				int c = compareStatus(this.getStatus(), other.getStatus());
				if (0 != c) return c;
				else {
					int leftValue = this.intValue();
					// Both sides read through intValue, so two values sharing a non-OK status both
					// read 0 and compare equal.
					int rightValue = other.intValue();
					if (leftValue < rightValue) return -1;
					else if (leftValue > rightValue) return 1;
					else return 0;
				}
			}	
		}

		/**
		 * The source's intValue may narrow: a long source of 4294967297 gives 1, and a double
		 * source of 3.9 gives 3.
		 */
		public void assignFrom(IValue value) { if (null == value || ValueStatus.NULL == value.getStatus()) this.set(0, ValueStatus.NULL); else set(value.intValue(), value.getStatus()); }

		public void assignFrom(String value){
			if (null == value) set(0, ValueStatus.NULL);
			else {
				// Integer.parseInt rejects whitespace and decimals, so "12 " and "1.0" both end in
				// setError with the old number kept.
				try { set(Integer.parseInt(value), ValueStatus.OK); }
				catch (NumberFormatException ex) { this.setError(); }
			}
		}

		@Override
		public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException {
			super.encodeBinary(out, ctx);
			if (this.getStatus() == ValueStatus.OK) out.writeInt(mValue);
		}

		@Override
		public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException {
			super.decodeBinary(in, ctx);
			if (this.getStatus() == ValueStatus.OK) {
				// Read only when the base decode restored OK, keeping the stream in step with
				// encodeBinary.
				mValue = in.readInt();
			}
		}

		/**
		 * Returns a boxed Integer for OK values and null otherwise.
		 */
		@Override
		public Number numberValue() {
			if (!isOK()) 
				return null;
			else 
				return intValue();
		}
}
