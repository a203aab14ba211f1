package com.ibm.norbevia.jmd.model;

import java.util.ArrayList;

/**
 * This class represents a list of attribute types. It is a simple subclass of
 * the ArrayList class.
 */
public class AttributeTypeList extends ArrayList<AttributeType> {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an empty list.
	 * 
	 */
	public AttributeTypeList() {
		super();
	}

	/**
	 * Constructor, when a array of attribute types is provided; appends each of
	 * the given attributes.
	 * 
	 * @param attrs
	 *            given list of attributes
	 */
	public AttributeTypeList(AttributeType[] attrs) {
		super();
		// Order and duplicates of the array are kept.
		for (AttributeType a : attrs) {
			this.add(a);
		}
	}
}
