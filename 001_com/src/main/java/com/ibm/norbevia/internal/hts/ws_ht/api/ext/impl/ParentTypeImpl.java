/*
 * Holds a parentType value, which is a string restricted to the enumeration of the given schema
 * type; all of its behaviour comes from JavaStringEnumerationHolderEx. The public constructor
 * passes false to that superclass, and the protected one lets subclasses choose the flag.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML parentType(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
 *
 * This is an atomic string enumeration type.
 */
public class ParentTypeImpl extends JavaStringEnumerationHolderEx implements
		ParentType {
    private static final long serialVersionUID = 1L;

    public ParentTypeImpl(SchemaType sType) {
        super(sType, false);
    }

    protected ParentTypeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
