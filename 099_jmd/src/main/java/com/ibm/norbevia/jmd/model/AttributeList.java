package com.ibm.norbevia.jmd.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a list of attributes.
 *
 */
public final class AttributeList extends ArrayList<Attribute> {

	private static final long serialVersionUID = -7374901160611244245L;

	/*
	 * Starts with room for a single attribute.
	 */
	public AttributeList() {
		// Attributes lists are usually tiny, so capacity starts at one and is trimmed on every
		// add.
		super(1);
	}

	/**
	 * Used when creating a node in a tree, there is the potential to have
	 * multiple entries for the same child. We need to either combine/override
	 * them all together. Nullable is an example where an object (i.e. a column)
	 * can have multiple entries for nullable. As part of processing, the last
	 * one plays. A 'merge' will cause this to happen.
	 * 
	 * @param otherList
	 *            other attributes
	 */
	public void mergeAll(List<Attribute> otherList) {
		// For all attributes in the other list, do they exist in this one?
		for (Attribute otherAttribute : otherList) {
			Attribute attribute = getAttribute(otherAttribute.getType());
			if (attribute == null) {
				this.add(otherAttribute);
			} else {
				// An existing attribute of the same type is overwritten in place, so the last
				// merged value wins and order is kept.
				attribute.setValue(otherAttribute.getValue());
			}
		}
	}

	@Override
	public boolean add(Attribute attribute) {
		super.add(attribute);
		// Trimming after each add trades copy cost for minimal memory per model object.
		trimToSize();// Trim to keep the capacity at the actual size
		return true;
	}

	/**
	 * Returns the attribute or null if it doesn't exist
	 */
	private Attribute getAttribute(AttributeType atype) {
		for (Attribute in : this) {
			if (in.getType().equals(atype)) {
				return in;
			}
		}
		return null;
	}

	/**
	 * This function will return the string version of the stored object for
	 * this attribute.
	 *
	 * @param atype
	 *            Attribute name.
	 * @return String (or null)
	 */
	public String getString(AttributeType atype) {
		Attribute attribute = getAttribute(atype);
		if (attribute == null) {
			return null;
		}
		Object o = attribute.getValue();
		if (o == null) {
			return null;
		}
		return o.toString();
	}

	/**
	 * This function will return the int version of the stored object for this
	 * attribute.
	 *
	 * @param atype
	 *            Attribute name
	 * @return return value as integer
	 */
	public Integer getInt(AttributeType atype) {
		String t = this.getString(atype);
		if (t == null) {
			return null;
		}
		// Throws NumberFormatException when the stored value is not a decimal integer.
		return Integer.valueOf(t);
	}

}
