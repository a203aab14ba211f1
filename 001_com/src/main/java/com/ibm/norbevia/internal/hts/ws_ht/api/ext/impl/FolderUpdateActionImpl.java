/*
 * Gives the folder update action its value-holder type: the base holder stores the value as a
 * string tied to the schema's enumeration, and the constructors only pass the schema type along.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderUpdateAction;

/**
 * An XML FolderUpdateAction(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
 *
 * This is an atomic string enumeration type.
 */
public class FolderUpdateActionImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements FolderUpdateAction
{
    private static final long serialVersionUID = 1L;
    
    public FolderUpdateActionImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected FolderUpdateActionImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
