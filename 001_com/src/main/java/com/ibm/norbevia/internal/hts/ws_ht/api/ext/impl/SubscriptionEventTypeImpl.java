/*
 * Holds a string value restricted to the SubscriptionEventType enumeration. Conversion and
 * enumeration checks come from the base class.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class SubscriptionEventTypeImpl extends JavaStringEnumerationHolderEx implements SubscriptionEventType
{
    private static final long serialVersionUID = 1L;

    public SubscriptionEventTypeImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Passes the caller's flag to the base class; public construction always uses false instead.
     */
    protected SubscriptionEventTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
