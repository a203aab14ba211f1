/*
 * Binds a complex XML schema type that adds no accessors of its own; all content handling comes
 * from XMLBeans' XmlComplexContentImpl.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TLiteral;

import org.apache.xmlbeans.SchemaType;

/**
 * Implementation of a complex XML schema type.
 */
public class TLiteralImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements TLiteral {
	private static final long	serialVersionUID	= 1L;
	public TLiteralImpl(SchemaType sType) {
        super(sType);
    }
}
