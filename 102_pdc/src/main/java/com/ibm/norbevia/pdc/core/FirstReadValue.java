/*
 * Holds one value, set at construction and returned unchanged by getValue.
 */
package com.ibm.norbevia.pdc.core;

public class FirstReadValue {

	public FirstReadValue(Object val) {
		 _val = val;
	}
	
	public Object getValue() {
		return _val;
	}

	private Object _val;
	
}
