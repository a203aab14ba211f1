/*
 * A named bin with from and to bounds, an "other" flag and its attribute values.
 */
package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.model.value.IValue;

import java.util.List;

public interface IBinningRange {
	public String getCaption();
	public IValue getFrom();
	public IValue getTo();
	public Boolean other();
	public List<IValue> attributeValues();
}
