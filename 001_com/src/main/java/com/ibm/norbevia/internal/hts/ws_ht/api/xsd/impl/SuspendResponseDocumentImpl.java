/*
 * Wraps an XML document whose root is the suspendResponse element, with get, set and add access to
 * it. The read and add paths lock the store's monitor and check that the object is still attached
 * before reaching the backing XML store. The nested type declares no children, so the response
 * carries no content of its own.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SuspendResponseDocumentImpl extends XmlComplexContentImpl implements SuspendResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public SuspendResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name used by all three accessors to find or create the root in the store.
     */
    private static final QName SUSPENDRESPONSE$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "suspendResponse");
    
    
    /**
     * Gets the "suspendResponse" element
     */
    public SuspendResponseDocument.SuspendResponse getSuspendResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SuspendResponseDocument.SuspendResponse target = null;
            // Reads the first suspendResponse child; null comes back when the document has none.
            target = (SuspendResponseDocument.SuspendResponse) get_store().find_element_user(SUSPENDRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "suspendResponse" element
     */
    public void setSuspendResponse(SuspendResponseDocument.SuspendResponse suspendResponse)
    {
        // Kind 1 is the single-element case: the element at index 0 is reused or created, then
        // given the argument's content.
        generatedSetterHelperImpl(suspendResponse, SUSPENDRESPONSE$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "suspendResponse" element
     */
    public SuspendResponseDocument.SuspendResponse addNewSuspendResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SuspendResponseDocument.SuspendResponse target = null;
            // Appends unconditionally, so a second call adds another element and the getter still
            // sees only the first.
            target = (SuspendResponseDocument.SuspendResponse) get_store().add_element_user(SUSPENDRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML suspendResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is an complex type.
     */
    public static class SuspendResponseImpl extends XmlComplexContentImpl implements SuspendResponseDocument.SuspendResponse
    {
        private static final long serialVersionUID = 1L;
        
        public SuspendResponseImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
