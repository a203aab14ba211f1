/*
 * XML Type:  tGroup
 * Namespace: http://www.example.org/WS-HT
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.TGroup
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;
/**
 * An XML tGroup(@http://www.example.org/WS-HT).
 *
 * This is an atomic type that is a restriction of com.ibm.norbevia.internal.hts.ws_ht.TGroup.
 */
public class TGroupImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.ibm.norbevia.internal.hts.ws_ht.TGroup
{
    private static final long serialVersionUID = 1L;
    
    public TGroupImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // The flag is passed unchanged to JavaStringHolderEx. The public constructor always passes
        // false, and only the protected one lets a subclass choose.
        super(sType, false);
    }
    
    protected TGroupImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
