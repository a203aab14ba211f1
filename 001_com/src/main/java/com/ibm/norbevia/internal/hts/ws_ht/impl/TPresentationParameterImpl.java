/*
 * Binds the presentation-parameter schema type to the parameter implementation unchanged, adding
 * no fields or accessors, so all content handling comes from TParameterImpl.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

/**
 * An XML TPresentationParameter(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TPresentationParameterImpl extends com.ibm.norbevia.internal.hts.ws_ht.impl.TParameterImpl implements com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter
{
    private static final long serialVersionUID = 1L;
    
    public TPresentationParameterImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
}
