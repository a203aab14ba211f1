/*
 * Keeps a long with a ValueStatus and converts it to other Java types on request. Each reader
 * tests isOK and returns 0, false or null for NULL or error values. Comparisons between longs use
 * status first, then value. Other types go to compareValue. Binary form: base data, then 8 bytes
 * only when OK.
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

public class LongValue extends ValueBase {
	private long mValue;

	public LongValue() { this.setStatus(ValueStatus.NULL); }
	
	public LongValue(long value, ValueStatus status) { set(value, status); }
	
	public LongValue(long value) { set(value); }
	
	@Override
	public IDataType getType() { return DataTypes.getLongType(); }

	public void set(long value, ValueStatus status) { mValue = value; setStatus(status); }
	
	public void set(long value) { set(value, ValueStatus.OK); }
	
	public void set(Long value) {
		if (null == value) set(0L, ValueStatus.NULL);
		else set(value.longValue(), ValueStatus.OK);
	}

	// Data access methods
	public Object objectValue() { if (!isOK()) return null; else return mValue; }
	public String stringValue() { if (!isOK()) return null; else return Long.toString(mValue); }
	public float floatValue() { if (!isOK()) return 0; else return (float)mValue; }
	/**
	 * double holds 53 significant bits, so 9007199254740993 reads back as 9007199254740992.0.
	 */
	public double doubleValue() { if (!isOK()) return 0; else return (double)mValue; }
	public BigDecimal bigDecimalValue() { if (!isOK()) return null; else return new BigDecimal(mValue); }
	public Number numberValue() { if (!isOK()) return null; else return this.longValue(); }
	/**
	 * The cast keeps the low 32 bits: 4294967297 (2^32 + 1) becomes 1.
	 */
	public int intValue() { if (!isOK()) return 0; else return (int)mValue; }
	public long longValue() { if (!isOK()) return 0; else return mValue; }
	/**
	 * The number is taken as milliseconds since the epoch, so 1500 gives a Date 1.5 seconds after
	 * it.
	 */
	public Date dateValue() { if (!isOK()) return null; else return new Date(this.longValue()); }
	public boolean booleanValue() { if (!isOK()) return false; else return (0 != mValue); }
	/**
	 * Only the low 32 bits are used, so 1 and 4294967297 hash alike under the same status.
	 */
	public int hashCode() { return getStatus().hashCode() + (int)longValue(); }
		
	// Comparator for long values.
		public int compareTo(IValue other) {	
			if (this == other) return 0;
			else if (null == other) return 1;
			else if (other.getType().getBaseType() != BaseDataType.LONG) return compareValue(this, other);
			else {
				int c = compareStatus(this.getStatus(), other.getStatus());
				if (0 != c) return c;
				else {
					long leftValue = this.longValue();
					long rightValue = other.longValue();
					if (leftValue < rightValue) return -1;
					else if (leftValue > rightValue) return 1;
					else return 0;
				}
			}	
		}

		public void assignFrom(IValue value) { if (null == value || ValueStatus.NULL == value.getStatus()) this.set(0L, ValueStatus.NULL); else set(value.longValue(), value.getStatus()); }

		public void assignFrom(String value){
			if (null == value) set(0L, ValueStatus.NULL);
			else {
				// Long.parseLong takes an optional sign and decimal digits only. Values beyond the
				// long range, such as "9223372036854775808", fail and set the error status.
				try { set(Long.parseLong(value), ValueStatus.OK); }
				catch (NumberFormatException ex) { this.setError(); }
			}
		}

		@Override
		public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException {
			super.encodeBinary(out, ctx);
			if (this.getStatus() == ValueStatus.OK) out.writeLong(mValue);
		}

		@Override
		public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException {
			super.decodeBinary(in, ctx);
			if (this.getStatus() == ValueStatus.OK) {
				// Read only after the base decode restored OK, mirroring the conditional write in
				// encodeBinary.
				mValue = in.readLong();
			}
		}
}
