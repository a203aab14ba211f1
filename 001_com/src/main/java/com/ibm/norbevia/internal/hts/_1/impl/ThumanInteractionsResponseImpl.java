/*
 * XML Type:  ThumanInteractionsResponse
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * An XML ThumanInteractionsResponse(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1).
 *
 * This is a complex type.
 */
public class ThumanInteractionsResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse
{
    private static final long serialVersionUID = 1L;
    
    /**
     * This type declares no child elements of its own, so it has no accessors; the constructor
     * only passes the schema type on.
     */
    public ThumanInteractionsResponseImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    
}
