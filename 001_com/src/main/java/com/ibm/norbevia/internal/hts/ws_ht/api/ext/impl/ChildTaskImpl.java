package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChildTask;
import com.ibm.norbevia.internal.hts.ws_ht.impl.TExtensibleElementsImpl;

import org.apache.xmlbeans.SchemaType;

/**
 * A child task, built on the extensible elements type.
 * 
 * This is a complex type.
 */
public class ChildTaskImpl extends TExtensibleElementsImpl implements
		ChildTask {
	/**
	 * All behaviour comes from the extensible-elements base type; this class adds no fields.
	 */
	private static final long serialVersionUID = 1L;

	public ChildTaskImpl(SchemaType sType) {
		super(sType);
	}
}
