/*
 * Wraps one double together with a ValueStatus, so a number can be null, an error or valid and
 * still be read back as any Java type. Each setter stores the number and status together. Each
 * accessor checks isOK first and returns 0, false or null instead of the stored number when the
 * status is not OK. compareTo, hashCode and the binary codec use the same status gate.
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

public class DoubleValue extends ValueBase {
	private double mValue;

	public DoubleValue() { this.setStatus(ValueStatus.NULL); }
	
	public DoubleValue(double value, ValueStatus status) { set(value, status); }
	
	public DoubleValue(double value) { set(value); }
	
	@Override
	public IDataType getType() { return DataTypes.getDoubleType(); }

	public void set(double value, ValueStatus status) { mValue = value; setStatus(status); }
	
	public void set(double value) { set(value, ValueStatus.OK); }
	
	public void set(Double value) {
		if (null == value) set(Double.NaN, ValueStatus.NULL);
		else set(value.doubleValue(), ValueStatus.OK);
	}

	// Data access methods
	public Object objectValue() { if (!isOK()) return null; else return mValue; }
	public String stringValue() { if (!isOK()) return null; else return Double.toString(mValue); }
	public float floatValue() { if (!isOK()) return 0; else return (float)mValue; }
	public double doubleValue() { if (!isOK()) return 0; else return mValue; }
	/**
	 * new BigDecimal(double) keeps the exact binary expansion, so 0.1 yields
	 * 0.1000000000000000055511151231257827021181583404541015625. NaN or infinity make this
	 * constructor throw NumberFormatException.
	 */
	public BigDecimal bigDecimalValue() { if (!isOK()) return null; else return new BigDecimal(mValue); }
	public Number numberValue() { if (!isOK()) return null; else return this.doubleValue(); }
	public int intValue() { if (!isOK()) return 0; else return (int)mValue; }
	public long longValue() { if (!isOK()) return 0; else return (long)mValue; }
	public Date dateValue() { if (!isOK()) return null; else return new Date(this.longValue()); }
	public boolean booleanValue() { if (!isOK()) return false; else return (0.0 != mValue); }
	/**
	 * The int cast keeps only the low 32 bits of the IEEE pattern, so 1.0 (0x3FF0000000000000) and
	 * 2.0 both add 0 to the status hash.
	 */
	public int hashCode() { return getStatus().hashCode() + (int)Double.doubleToLongBits(doubleValue()); }
		
	// Static functions for handling special conditions.
	protected static double convertNegativeZeroToZero(double dValue) { if (dValue == 0.0) return 0.0; else return dValue; }

	// Comparator for double values.
		public int compareTo(IValue other) {	
			// Other base types go to compareValue. Between doubles, status decides first, and only
			// equal statuses compare numbers. NaN fails both the < and the > test, so NaN against
			// 5.0 returns 0.
			if (this == other) return 0;
			else if (null == other) return 1;
			else if (other.getType().getBaseType() != BaseDataType.DOUBLE) return compareValue(this, other);
			else {
				int c = compareStatus(this.getStatus(), other.getStatus());
				if (0 != c) return c;
				else {
					double leftValue = this.doubleValue();
					double rightValue = other.doubleValue();
					if (leftValue < rightValue) return -1;
					else if (leftValue > rightValue) return 1;
					else return 0;
				}
			}	
		}

		public void assignFrom(IValue value) { if (null == value || ValueStatus.NULL == value.getStatus()) this.set(0, ValueStatus.NULL); else set(value.doubleValue(), value.getStatus()); }

		public void assignFrom(String value){
			if (null == value) set(0, ValueStatus.NULL);
			else {
				// Double.parseDouble trims surrounding whitespace, so " 2.5 " parses. On failure
				// setError changes the status and leaves the old number in place.
				try { set(Double.parseDouble(value), ValueStatus.OK); }
				catch (NumberFormatException ex) { this.setError(); }
			}
		}

		@Override
		public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException {
			super.encodeBinary(out, ctx);
			if (this.getStatus() == ValueStatus.OK) out.writeDouble(mValue);
		}

		@Override
		public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException {
			// The base decode runs first because the status it restores decides whether an 8-byte
			// payload follows, mirroring encodeBinary.
			super.decodeBinary(in, ctx);
			if (this.getStatus() == ValueStatus.OK) {
				mValue = in.readDouble();
			}
		}
}
