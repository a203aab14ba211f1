/*
 * Holds one parameter name and value; the name is fixed and must be non-empty, and a null value is
 * stored as an empty string.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension.core;

/**
 *  Stores a single named parameter and its value
 */
public class PassedParam {


	public PassedParam (String name, String value) throws Exception {
		super();
		if ((name==null)||(name.length()==0)) {
			throw new Exception("Parameter must have a name!");
		}
		_name = name;
		// Normalising here and in setValue means getValue never returns null.
		if (value==null) value = "";
		_value = value;
	}

	public String getValue() {
		return _value;
	}

	public void setValue(String value) {
		if (value==null) value = "";
		_value = value;
	}
	
	public String getName() {
		return _name;
	}
	
	// -- Private elements
	private String _name = null;
	private String _value = null;
}
