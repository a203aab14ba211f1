/*
 * Wraps an XML document whose root is the resumeResponse element and gives typed access to that
 * root through the XmlBeans store. Lookup returns the first root element or null, the setter
 * writes into that element or creates it, and addNewResumeResponse appends another one. The nested
 * implementation class adds no child properties, so only the element's presence carries meaning.
 * Each accessor except the setter locks the object's monitor and checks for orphaning first.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ResumeResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ResumeResponseDocumentImpl extends XmlComplexContentImpl implements ResumeResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public ResumeResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Every store operation on the root uses this qualified name; a mismatch with the schema would
     * make lookups return null.
     */
    private static final QName RESUMERESPONSE$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd","resumeResponse");
    
    
    /**
     * Gets the "resumeResponse" element
     */
    public ResumeResponseDocument.ResumeResponse getResumeResponse()
    {
        synchronized (monitor())
        {
            // Fails fast on a detached object before the store is consulted.
            check_orphaned();
            ResumeResponseDocument.ResumeResponse target = null;
            // Index 0 means only the first resumeResponse is ever returned, even when appends have
            // produced several.
            target = (ResumeResponseDocument.ResumeResponse)get_store().find_element_user(RESUMERESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "resumeResponse" element
     */
    public void setResumeResponse(ResumeResponseDocument.ResumeResponse resumeResponse)
    {
        // No lock is taken here; index 0 and kind code 1 make the helper target the first root and
        // add it when absent.
        generatedSetterHelperImpl(resumeResponse, RESUMERESPONSE$0, 0, (short)1);
    }
    
    /**
     * Appends and returns a new empty "resumeResponse" element
     */
    public ResumeResponseDocument.ResumeResponse addNewResumeResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ResumeResponseDocument.ResumeResponse target = null;
            // Appends regardless of existing content, so repeated calls accumulate elements that
            // the getter cannot reach past the first.
            target = (ResumeResponseDocument.ResumeResponse)get_store().add_element_user(RESUMERESPONSE$0);
            return target;
        }
    }
    /**
     * An XML resumeResponse(http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class ResumeResponseImpl extends XmlComplexContentImpl implements ResumeResponseDocument.ResumeResponse
    {
        private static final long serialVersionUID = 1L;
        
        public ResumeResponseImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
