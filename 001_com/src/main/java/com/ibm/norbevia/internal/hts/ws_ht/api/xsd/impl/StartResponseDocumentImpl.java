/*
 * Wraps an XML document whose root is the startResponse element, with get, set and add access to
 * it. The read and add accessors lock the store's monitor and check that the object is still
 * attached before reaching the backing XML store. The nested type declares no children, so the
 * response element carries no content of its own.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class StartResponseDocumentImpl extends XmlComplexContentImpl implements StartResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public StartResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name used by all three accessors to find or create the root in the store.
     */
    private static final QName STARTRESPONSE$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "startResponse");
    
    
    /**
     * Gets the "startResponse" element
     */
    public StartResponseDocument.StartResponse getStartResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StartResponseDocument.StartResponse target = null;
            // Reads the first startResponse child; null comes back when there is none.
            target = (StartResponseDocument.StartResponse) get_store().find_element_user(STARTRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "startResponse" element
     */
    public void setStartResponse(StartResponseDocument.StartResponse startResponse)
    {
        // Kind 1 marks a single element: index 0 is reused or created, then given the argument's
        // content.
        generatedSetterHelperImpl(startResponse, STARTRESPONSE$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "startResponse" element
     */
    public StartResponseDocument.StartResponse addNewStartResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StartResponseDocument.StartResponse target = null;
            // Appends unconditionally, so a second call adds a second element instead of replacing
            // the first.
            target = (StartResponseDocument.StartResponse) get_store().add_element_user(STARTRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML startResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is an complex type.
     */
    public static class StartResponseImpl extends XmlComplexContentImpl implements StartResponseDocument.StartResponse
    {
        private static final long serialVersionUID = 1L;
        
        public StartResponseImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
