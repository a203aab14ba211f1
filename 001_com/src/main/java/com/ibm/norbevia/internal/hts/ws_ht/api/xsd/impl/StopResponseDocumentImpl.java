/*
 * Wraps an XML document whose root is the stopResponse element, with get, set and add access to
 * it. The read and add accessors lock the store's monitor and check that the object is still
 * attached before using the backing store. The nested type has no children, so the response holds
 * no data.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StopResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class StopResponseDocumentImpl extends XmlComplexContentImpl implements StopResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public StopResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name that every accessor uses to locate the root element.
     */
    private static final QName STOPRESPONSE$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "stopResponse");
    
    
    /**
     * Gets the "stopResponse" element
     */
    public StopResponseDocument.StopResponse getStopResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StopResponseDocument.StopResponse target = null;
            // The first matching child is returned, or null when the document lacks one.
            target = (StopResponseDocument.StopResponse) get_store().find_element_user(STOPRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "stopResponse" element
     */
    public void setStopResponse(StopResponseDocument.StopResponse stopResponse)
    {
        // Kind 1 is the single-element case: index 0 is found or created, then given the
        // argument's content.
        generatedSetterHelperImpl(stopResponse, STOPRESPONSE$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "stopResponse" element
     */
    public StopResponseDocument.StopResponse addNewStopResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StopResponseDocument.StopResponse target = null;
            // Appends another element on each call rather than replacing an existing one.
            target = (StopResponseDocument.StopResponse) get_store().add_element_user(STOPRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML stopResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is an complex type.
     */
    public static class StopResponseImpl extends XmlComplexContentImpl implements StopResponseDocument.StopResponse
    {
        private static final long serialVersionUID = 1L;
        
        public StopResponseImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
