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

// ObjectValue provides a default value with an "object" type.  The
// fundamental value stored is the Java "Object" type.
public class ObjectValue extends ValueBase {
	// ObjectValue holds only an underlying Java object (and a ValueStatus).
	private Object mValue;	// An arbitrary Java datavalue

	/**
	 * A default-constructed value has NULL status and a null object.
	 */
	public ObjectValue() { this.setStatus(ValueStatus.NULL); }
	
	// Basic constructors
	public ObjectValue(Object value) { this.set(value); }	
	/**
	 * The status is stored as given, even if the object is null.
	 */
	public ObjectValue(Object value, ValueStatus status) { this.set(value, status); }

	// Provide the type  
	@Override
	public IDataType getType() { return DataTypes.getObjectType(); }

	// Basic "Set" methods. Set the fundamental value or null (with NULL status)
	public void set(Object value, ValueStatus status) { mValue = value; setStatus(status); }  

	public void set(Object value) {
		// The cast selects the two-argument overload.
		if (null == value) this.set( (Object)null, ValueStatus.NULL);
		else this.set(value, ValueStatus.OK);
	}	

	@Override
	public Object objectValue() { if (!isOK()) return null; else return mValue; }

	// There is no automatic way to convert between a Java object (anything that extends Object) 
	// into a native number.  Thus, ObjectValue will always be null when forced to a number.
	public Number numberValue() 	{ return null; }
	/**
	 * For OK status the object's own toString() text is returned.
	 */
	public String stringValue() 	{ if (!isOK()) return null; else return String.valueOf(mValue); }
	public float floatValue()		{ return 0; }
	public double doubleValue() 	{ return 0; }
	public int intValue() 			{ return 0; }
	public long longValue() 		{ return 0; }
	/**
	 * Even for OK status, the numeric readers never inspect the object. This gives zero, and the
	 * primitive readers above give 0 whatever the status.
	 */
	public BigDecimal bigDecimalValue() 	{ if (!isOK()) return null; else return BigDecimal.ZERO; }
	/**
	 * Any OK value returns the same DELINQUENT_DATE, whatever the object holds.
	 */
	public Date dateValue() 		{ if (!isOK()) return null; else return DELINQUENT_DATE; }
	public boolean booleanValue() 	{ return false;	}
	/**
	 * Null objects hash by status alone, matching equals, which treats two nulls of equal status
	 * as equal.
	 */
	public int hashCode()			{ Object v = objectValue(); if (v == null) return this.getStatus().hashCode(); else return getStatus().hashCode() + v.hashCode(); }

	@Override
	public boolean equals(Object o) {
		// Handle identity to avoid a recursive compare below.
		if (this == o) return true;
		// Any IValue can be equal, not just an ObjectValue. The objects are compared by their own
		// equals().
		if (!(o instanceof IValue)) return false;
		// Differing statuses always mean unequal.
		int c = compareStatus(getStatus(), ((IValue)o).getStatus());
		if (0 != c) return false;
		else {
			// Handle these cases explicitly to avoid "recursive" calls.
			Object thisValue = this.objectValue();
			// objectValue() returns null for non-OK status, so two non-OK values of the same
			// status are equal.
			Object otherValue = ((IValue)o).objectValue();
			if (null == thisValue) {
				if (null == otherValue) return true;
				else return false;
			}
			else {
				if (null == otherValue) return false;
				else return thisValue.equals(otherValue);
			}

		}
	}

		// Comparator for arbitrary objects.
		public int compareTo(IValue other) {	
			if (this == other) return 0;
			else if (null == other) return 1;
			else if (other.getType().getBaseType() != BaseDataType.OBJECT) return compareValue(this, other);
			else {
				// Status is compared before the objects, so NULL or error values are ordered by
				// status alone.
				int c = compareStatus(this.getStatus(), other.getStatus());
				if (0 != c) return c;
				else {
					// Test whether this and the other value are comparable.
					if (other.getType().isObject() && this.objectValue() instanceof Comparable) {
						// The other object is passed as is, so an incompatible type can throw
						// ClassCastException from the object's own compareTo. A null other object
						// is passed to that compareTo.
						return ((Comparable<Object>)this.objectValue()).compareTo(other.objectValue());
					}
					else return -1;
				}
			}	
		}

		/**
		 * A NULL source gives a null object with NULL status. Otherwise the source's status is
		 * copied, and objectValue() of a non-OK source is null.
		 */
		public void assignFrom(IValue value) { if (null == value || ValueStatus.NULL == value.getStatus()) this.set(null, ValueStatus.NULL); else set(value.objectValue(), value.getStatus()); }

		public void assignFrom(String value){
			// Any non-null text is kept as a String object with OK status, with no parsing.
			if (null == value) set(null, ValueStatus.NULL);
			else set(value, ValueStatus.OK);
		}

		// Binary encoding is not supported for arbitrary objects.
		@Override
		public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException {
			// Any value list holding an ObjectValue cannot be binary encoded.
			throw new UnsupportedOperationException();
		}

		@Override
		public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException {
			// Decoding fails here as well, so binary streams never carry object values.
			throw new UnsupportedOperationException();
		}
}
