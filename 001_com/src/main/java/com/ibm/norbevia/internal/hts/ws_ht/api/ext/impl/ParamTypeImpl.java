/*
 * Holds a paramType value, which is a string restricted to the enumeration of the supplied schema
 * type; all of its behaviour comes from JavaStringEnumerationHolderEx. The public constructor
 * passes false to that superclass, and the protected one lets subclasses choose the flag.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParamType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML paramType(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
 *
 * This is an atomic string enumeration type.
 */
public class ParamTypeImpl extends JavaStringEnumerationHolderEx implements
		ParamType {
    private static final long serialVersionUID = 1L;

    public ParamTypeImpl(SchemaType sType) {
        super(sType, false);
    }

    protected ParamTypeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
