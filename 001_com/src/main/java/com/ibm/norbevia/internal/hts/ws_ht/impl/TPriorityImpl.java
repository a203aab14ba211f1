/*
 * Gives the priority schema type the expression implementation's behaviour unchanged; the
 * constructor only passes the schema type to TExpressionImpl.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

/**
 * An XML TPriority(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TPriorityImpl extends com.ibm.norbevia.internal.hts.ws_ht.impl.TExpressionImpl implements com.ibm.norbevia.internal.hts.ws_ht.TPriority
{
    private static final long serialVersionUID = 1L;
    
    public TPriorityImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
}
