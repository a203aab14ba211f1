package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CommentType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * A comment type.
 * 
 * This is an atomic type holding a string enumeration value.
 */
public class CommentTypeImpl extends JavaStringEnumerationHolderEx implements
		CommentType {
	/**
	 * The schema type given to the constructor defines the allowed enumeration strings.
	 */
	private static final long serialVersionUID = 1L;

	public CommentTypeImpl(SchemaType sType) {
		// Passes false to the base holder, unlike AuditParamImpl, whose public constructor passes
		// true.
		super(sType, false);
	}

	protected CommentTypeImpl(SchemaType sType, boolean b) {
		super(sType, b);
	}
}
