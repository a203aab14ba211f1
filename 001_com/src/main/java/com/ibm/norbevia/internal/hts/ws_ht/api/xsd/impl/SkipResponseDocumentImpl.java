/*
 * Wraps an XML document whose root is the skipResponse element, with get, set and add access to
 * it. The read and add paths lock the store's monitor and check that the object is still attached
 * before using the backing store. The nested type declares no children, so the response carries no
 * data of its own.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SkipResponseDocumentImpl extends XmlComplexContentImpl implements SkipResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public SkipResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name that all three root accessors use to locate the element in the store.
     */
    private static final QName SKIPRESPONSE$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "skipResponse");
    
    
    /**
     * Gets the "skipResponse" element
     */
    public SkipResponseDocument.SkipResponse getSkipResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SkipResponseDocument.SkipResponse target = null;
            // The first matching child is returned, or null when the document has none.
            target = (SkipResponseDocument.SkipResponse) get_store().find_element_user(SKIPRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "skipResponse" element
     */
    public void setSkipResponse(SkipResponseDocument.SkipResponse skipResponse)
    {
        // Kind 1 means a single element: the one at index 0 is reused or created, then given the
        // argument's content.
        generatedSetterHelperImpl(skipResponse, SKIPRESPONSE$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "skipResponse" element
     */
    public SkipResponseDocument.SkipResponse addNewSkipResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SkipResponseDocument.SkipResponse target = null;
            // A new element is appended each time; a second call does not replace the first.
            target = (SkipResponseDocument.SkipResponse) get_store().add_element_user(SKIPRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML skipResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is an complex type.
     */
    public static class SkipResponseImpl extends XmlComplexContentImpl implements SkipResponseDocument.SkipResponse
    {
        private static final long serialVersionUID = 1L;
        
        public SkipResponseImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
