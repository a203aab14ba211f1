/*
 * Wraps an XML document whose root element, getPerfData in the WS-HT ext namespace, has no child
 * accessors of its own. The outer class gets, sets or appends that root through the XMLBeans
 * store, and the nested class adds nothing beyond its base content type.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetPerfDataDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.impl.values.XmlObjectBase;

/**
 * An XML document.
 * This is a document type.
 */
public class GetPerfDataDocumentImpl extends XmlComplexContentImpl implements GetPerfDataDocument
{
    private static final long serialVersionUID = 1L;

    public GetPerfDataDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * The root is found only when both this namespace and the local name match.
     */
    private static final QName GETPERFDATA$0 = 
        new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "getPerfData");
    
    /**
     * Gets the "getPerfData" element
     */
    public GetPerfData getGetPerfData()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GetPerfData target = null;
            // The first matching child is fetched, and null comes back when the document is still
            // empty.
            target = (GetPerfData)get_store().find_element_user(GETPERFDATA$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getPerfData" element
     */
    public void setGetPerfData(GetPerfData getPerfData)
    {
        // The singleton kind reuses an existing root or adds one, then sets it from the argument,
        // so only one root results.
        generatedSetterHelperImpl(getPerfData, GETPERFDATA$0, 0, XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getPerfData" element
     */
    public GetPerfData addNewGetPerfData()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GetPerfData target = null;
            // Each call appends another empty root and returns it without checking for one already
            // present.
            target = (GetPerfData)get_store().add_element_user(GETPERFDATA$0);
            return target;
        }
    }
    /**
     * An XML getPerfData(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class GetPerfDataImpl extends XmlComplexContentImpl implements GetPerfDataDocument.GetPerfData
{
        /**
         * The nested type defines no fields or accessors, so an instance carries only what its
         * base class and schema type provide.
         */
        private static final long serialVersionUID = 1L;

        public GetPerfDataImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
