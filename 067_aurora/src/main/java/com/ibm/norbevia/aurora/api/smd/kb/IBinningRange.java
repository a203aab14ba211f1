/*
 * Describes one bin as a from/to value pair with a localized caption.
 */
package com.ibm.norbevia.aurora.api.smd.kb;

import com.ibm.norbevia.aurora.api.model.value.IValue;

public interface IBinningRange {
	public IValue getFrom();
	public IValue getTo();
	public String getLocalizedCaption();
}
