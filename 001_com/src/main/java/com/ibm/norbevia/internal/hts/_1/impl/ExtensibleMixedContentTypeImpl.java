/*
 * XML Type:  ExtensibleMixedContentType
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * An XML ExtensibleMixedContentType(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1).
 *
 * This is a complex type.
 */
public class ExtensibleMixedContentTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType
{
    /**
     * Fixed value; changing it breaks deserializing instances written earlier.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Declares no accessors; content is reached through inherited XmlObject methods.
     */
    public ExtensibleMixedContentTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    
}
