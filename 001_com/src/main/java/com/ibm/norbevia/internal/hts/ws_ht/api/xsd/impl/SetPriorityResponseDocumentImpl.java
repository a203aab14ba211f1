/*
 * Wraps an XML document whose root is the setPriorityResponse element, with get, set and add
 * access to that root. Each accessor works on the instance's backing XML store. The read and add
 * paths take the store's monitor and check that the object is still attached before touching it.
 * The nested type has no fields or accessors of its own, so the root is treated as an empty
 * complex element.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetPriorityResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SetPriorityResponseDocumentImpl extends XmlComplexContentImpl implements SetPriorityResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public SetPriorityResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name that every accessor uses to find or create the root element in the store.
     */
    private static final QName SETPRIORITYRESPONSE$0 =
        new QName("http://www.example.org/WS-HT/api/xsd", "setPriorityResponse");
    
    
    /**
     * Gets the "setPriorityResponse" element
     */
    public SetPriorityResponseDocument.SetPriorityResponse getSetPriorityResponse()
    {
        // The store's monitor serialises reads and writes on the same document across threads.
        synchronized (monitor())
        {
            // Fails at once if this object has been detached from its store, rather than reading
            // stale content.
            check_orphaned();
            SetPriorityResponseDocument.SetPriorityResponse target = null;
            // Index 0 asks for the first matching child; the store yields null when there is none.
            target = (SetPriorityResponseDocument.SetPriorityResponse) get_store().find_element_user(SETPRIORITYRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "setPriorityResponse" element
     */
    public void setSetPriorityResponse(SetPriorityResponseDocument.SetPriorityResponse setPriorityResponse)
    {
        // Kind 1 is the single-element case: the element at index 0 is found or created, then
        // given the argument's content.
        generatedSetterHelperImpl(setPriorityResponse, SETPRIORITYRESPONSE$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "setPriorityResponse" element
     */
    public SetPriorityResponseDocument.SetPriorityResponse addNewSetPriorityResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SetPriorityResponseDocument.SetPriorityResponse target = null;
            // Appends a new element on every call, even when one exists; after two calls the
            // getter still returns the first.
            target = (SetPriorityResponseDocument.SetPriorityResponse) get_store().add_element_user(SETPRIORITYRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML setPriorityResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is an complex type.
     */
    public static class SetPriorityResponseImpl extends XmlComplexContentImpl implements SetPriorityResponseDocument.SetPriorityResponse
    {
        private static final long serialVersionUID = 1L;
        
        public SetPriorityResponseImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
