package com.ibm.norbevia.pmpsvc.handler.deploy;

/**
 * ParentChildPair facilitates to keep parent, child and type as string.
 * 
 */
public class ParentChildPair {

	// Constants defined for String.
	public final static String TYPE_NUMERIC_ELEMENT = "N";
	public final static String TYPE_STRING_ELEMENT = "S";
	public final static String TYPE_CONSOLIDATED_ELEMENT = "C";

	private String parent;
	private String child;
	private String type;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            Name of parent.
	 * @param child
	 *            Name of child, which cannot be empty("").
	 * @param type
	 *            Type of either N, S or C.
	 */
	public ParentChildPair(String parent, String child, String type) {
		// trim() runs before validate(), so a null argument throws NullPointerException here and
		// the null check in validate() is never reached with null.
		this.parent = parent.trim();
		this.child = child.trim();
		this.type = type.trim();

		validate();
	}

	/**
	 * Enforcing three parameters have values, child cannot be the parent and
	 * type can be only N, S or C.
	 */
	private void validate() {
		// Three parameters cannot be null.
		if (parent == null || child == null || type == null) {
			throw new IllegalArgumentException("Parameters cannot be null.");
		}

		// child cannot be empty("").
		if (child.length() == 0) {
			// Checked after trimming, so a child of only spaces is rejected too.
			throw new IllegalArgumentException("Child cannot be empty.");
		}

		// Child cannot be the parent.
		if (child.equals(parent)) {
			// Compared after trimming, so " A" under "A" counts as its own parent and is rejected.
			throw new IllegalArgumentException("Child can be its own parent.");
		}

		// Type can be only N, S or C.
		if (!type.equals(ParentChildPair.TYPE_NUMERIC_ELEMENT)
				&& !type.equals(ParentChildPair.TYPE_STRING_ELEMENT)
				&& !type.equals(ParentChildPair.TYPE_CONSOLIDATED_ELEMENT)) {
			// Type must match exactly after trimming, so lowercase "n" is rejected.
			throw new IllegalArgumentException("Wrong type: " + type);
		}
	}

	public String getParent() {
		return parent;
	}

	public String getChild() {
		return child;
	}

	public String getType() {
		return type;
	}

	/**
	 * Compares parent, child and type. Throws IllegalArgumentException if obj
	 * is not a ParentChildPair.
	 * 
	 * @param obj
	 *            object which needs to be compared whether equal or not.
	 */
	public boolean equals(Object obj) {
		// Comparing with null throws NullPointerException from getClass(); any other type throws
		// IllegalArgumentException rather than returning false.
		if (!(obj instanceof ParentChildPair)) {
			throw new IllegalArgumentException("obj is not ParentChildPair: "
					+ obj.getClass().getName());
		}
		ParentChildPair pair = (ParentChildPair) obj;
		return equalsType(pair);
	}

	/**
	 * Can check parent, child and type are equal or not.
	 * 
	 * @param pair
	 *            ParentChildPair object which has to be checked if same as
	 *            "this" object.
	 * @return boolean, true if all Strings(parent, child and type) are equal.
	 *         Otherwise, false
	 */
	public boolean equalsType(ParentChildPair pair) {
		if (getParent().equals(pair.getParent())
				&& getChild().equals(pair.getChild())
				&& getType().equals(pair.getType())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * hashCode implementation using String values.
	 * 
	 * @return int which is hashed of 3 strings.
	 */
	public int hashCode() {
		// Must stay consistent with equalsType, which compares the same three strings.
		return parent.hashCode() + child.hashCode() + type.hashCode();
	}

	/**
	 * toString method to print out following String: (parent, child, type)
	 * 
	 * @return String
	 */
	public String toString() {
		return "(" + parent + ", " + child + ", " + type + ")";
	}
}
