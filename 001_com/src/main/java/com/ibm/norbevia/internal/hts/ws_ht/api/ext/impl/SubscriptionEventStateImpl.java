/*
 * Holds a string value restricted to the SubscriptionEventState enumeration. Conversion and
 * enumeration checks come from the base class.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class SubscriptionEventStateImpl extends JavaStringEnumerationHolderEx implements SubscriptionEventState
{
    private static final long serialVersionUID = 1L;

    public SubscriptionEventStateImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Passes the given flag to the base class, whereas the public constructor always passes false.
     */
    protected SubscriptionEventStateImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
