/*
 * Wraps a document rooted at one startPerfDataCollectionResponse element. That element is a
 * complex type with no typed children, held in the nested StartPerfDataCollectionResponseImpl. The
 * getter returns the first such element or null. The setter replaces it or creates it, and addNew
 * appends a new empty one under the object's monitor.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StartPerfDataCollectionResponseDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class StartPerfDataCollectionResponseDocumentImpl extends XmlComplexContentImpl
    implements StartPerfDataCollectionResponseDocument
{
    private static final long serialVersionUID = 1L;

    public StartPerfDataCollectionResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final javax.xml.namespace.QName STARTPERFDATACOLLECTIONRESPONSE$0
        = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "startPerfDataCollectionResponse");

    
    /**
     * Gets the "startPerfDataCollectionResponse" element
     */
    public StartPerfDataCollectionResponseDocument.StartPerfDataCollectionResponse getStartPerfDataCollectionResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StartPerfDataCollectionResponseDocument.StartPerfDataCollectionResponse target = null;
            target = (StartPerfDataCollectionResponseDocument.StartPerfDataCollectionResponse)get_store().find_element_user(STARTPERFDATACOLLECTIONRESPONSE$0, 0);
            // A document with no response element yields null rather than an empty placeholder.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "startPerfDataCollectionResponse" element
     */
    public void setStartPerfDataCollectionResponse(StartPerfDataCollectionResponseDocument.StartPerfDataCollectionResponse startPerfDataCollectionResponse)
    {
        // Singleton mode reuses index 0 if it is present and creates the element if it is absent,
        // so repeated sets never add a second root.
        generatedSetterHelperImpl(startPerfDataCollectionResponse, STARTPERFDATACOLLECTIONRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "startPerfDataCollectionResponse" element
     */
    public StartPerfDataCollectionResponseDocument.StartPerfDataCollectionResponse addNewStartPerfDataCollectionResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StartPerfDataCollectionResponseDocument.StartPerfDataCollectionResponse target = null;
            // Appends even when a response element already exists. In that case the getter keeps
            // returning the older element at index 0, not this new one.
            target = (StartPerfDataCollectionResponseDocument.StartPerfDataCollectionResponse)get_store().add_element_user(STARTPERFDATACOLLECTIONRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML startPerfDataCollectionResponse element.
     *
     * This is a complex type.
     */
    public static class StartPerfDataCollectionResponseImpl extends XmlComplexContentImpl implements StartPerfDataCollectionResponse
    {
        private static final long serialVersionUID = 1L;

        public StartPerfDataCollectionResponseImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
