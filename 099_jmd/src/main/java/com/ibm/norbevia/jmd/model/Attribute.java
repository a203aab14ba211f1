package com.ibm.norbevia.jmd.model;

/**
 * The Attribute class holds a typed piece of 'data' for an object. For more
 * information on objects, see {@link JMDModelObject}.
 * 
 */
public final class Attribute {
	private static final int HASH_MAGIC = 31;

	private AttributeType type;
	private Object value;

	/**
	 * Stored procedure has a return value
	 */
	public enum ProcedureReturnsValue {
		/** Stored procedure does return a value. */
		YES,
		/** Stored procedure does not return a value */
		NO,
		/** Not known if stored procedure returns value */
		UNKNOWN
	}

	/**
	 * Function type value.
	 */
	public enum FunctionTypeValue {
		/** Returns table */
		TABLE,
		/** Returns scalar value */
		SCALAR,
		/** Function type not known */
		UNKNOWN
	}

	/**
	 * Stored procedure column type
	 */
	public enum ProcedureColumnType {
		/** Stored procedure type input */
		INPUT,
		/** Stored procedure type output */
		OUTPUT,
		/** Stored procedure type input_output */
		INPUT_OUTPUT,
		/** Stored procedure type unknown */
		UNKNOWN
	}

	/**
	 * Function column type
	 */
	public enum FunctionColumnType {
		/** Function type input */
		INPUT,
		/** Function type output */
		OUTPUT,
		/** Function type input_output */
		INPUT_OUTPUT,
		/** Function type unknown */
		UNKNOWN
	}

	/**
	 * Nullable
	 */
	public enum Nullable {
		/** Nullable is */
		YES,
		/** Nullable is not */
		NO,
		/** Nullable is not known/defined */
		UNKNOWN
	}

	/**
	 * Default constructor.
	 */
	public Attribute() {
	}

	/**
	 * Attribute constructor
	 * 
	 * @param atype
	 *            attribute type
	 * @param aValue
	 *            attribute value
	 */
	public Attribute(AttributeType atype, Object aValue) {
		this.type = atype;
		this.value = aValue;
	}

	/**
	 * get attribute type
	 * 
	 * @return attribute type
	 */
	public AttributeType getType() {
		return this.type;
	}

	/**
	 * 
	 * @param aType
	 *            the attribute type
	 */
	public void setType(AttributeType aType) {
		this.type = aType;
	}

	/**
	 * @return the attributes object value
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * set value
	 * 
	 * @param aValue
	 *            the object value
	 */
	public void setValue(Object aValue) {
		this.value = aValue;
	}

	/**
	 * This method creates a string representation of the attribute.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(type);
		sb.append(":");
		sb.append(value);
		return sb.toString();
	}

	/**
	 * Function to check if two attributes are equal
	 * 
	 * @param other
	 *            attribute comparison
	 * @return true if both are equal attributes
	 */
	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		// Requires the exact class, so subclasses never compare equal.
		if (other == null || Attribute.class != other.getClass()) {
			return false;
		}
		Attribute otherAttribute = (Attribute) other;

		if (type != otherAttribute.type) {
			return false;
		}
		// Values compare equal when both are null or equals holds; type is compared by identity as
		// an enum.
		return (this.value == otherAttribute.value) || (this.value != null && this.value.equals(otherAttribute.value));
	}

	/**
	 * Function to produce the hashcode
	 * 
	 * @return hashcode object.
	 */
	@Override
	public int hashCode() {
		// Type must be non-null here; a null value adds nothing, so type NAME with null hashes to
		// NAME's hash times 31.
		int hc = type.hashCode() * HASH_MAGIC;
		if (this.value != null) {
			hc += this.value.hashCode();
		}
		return hc;
	}
}
