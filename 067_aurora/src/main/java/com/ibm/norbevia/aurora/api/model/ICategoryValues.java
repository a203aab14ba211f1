/*
 * Links a category node to its array of values.
 */
package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.model.value.IValue;

public interface ICategoryValues {
	
	public INode getCategory();
	public IValue[] getValues();
}
