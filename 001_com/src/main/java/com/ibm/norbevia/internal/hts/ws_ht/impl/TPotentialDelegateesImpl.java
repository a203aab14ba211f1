/*
 * Holds one value of a string enumeration type defined by the schema, with its behaviour inherited
 * from the XMLBeans enumeration holder.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

/**
 * XMLBeans implementation of TPotentialDelegatees (namespace http://www.example.org/WS-HT).
 *
 * This is a string enumeration type.
 */
public class TPotentialDelegateesImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.ibm.norbevia.internal.hts.ws_ht.TPotentialDelegatees
{
    private static final long serialVersionUID = 1L;
    public TPotentialDelegateesImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }

    /**
     * Passes the flag unchanged to the base class; the public constructor always passes false.
     */
    protected TPotentialDelegateesImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
