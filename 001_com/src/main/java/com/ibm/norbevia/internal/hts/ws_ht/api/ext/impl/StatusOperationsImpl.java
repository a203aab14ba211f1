/*
 * Holds a string value restricted to the StatusOperations enumeration. Parsing and enumeration
 * checks come from the holder base class.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class StatusOperationsImpl extends JavaStringEnumerationHolderEx implements StatusOperations
{
    private static final long serialVersionUID = 1L;

    public StatusOperationsImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Forwards the caller's flag to the base class; the public constructor always passes false.
     */
    protected StatusOperationsImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
