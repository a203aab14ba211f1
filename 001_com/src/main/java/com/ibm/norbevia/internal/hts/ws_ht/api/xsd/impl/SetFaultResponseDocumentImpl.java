/*
 * Wraps an XML document whose root is the setFaultResponse element and gives typed access to that
 * root through the XmlBeans store. The getter returns the first root element or null, the setter
 * writes into that element or creates it, and addNewSetFaultResponse appends a new one. The nested
 * implementation class has no child properties, so the response signals only by being present.
 * Each accessor except the setter takes the object's monitor and runs the orphan check before
 * using the store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SetFaultResponseDocumentImpl extends XmlComplexContentImpl implements SetFaultResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public SetFaultResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Every store operation on the root uses this name, so it must match the schema's
     * setFaultResponse element or lookups come back empty.
     */
    private static final QName SETFAULTRESPONSE$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd","setFaultResponse");
    
    
    /**
     * Gets the "setFaultResponse" element
     */
    public SetFaultResponseDocument.SetFaultResponse getSetFaultResponse()
    {
        synchronized (monitor())
        {
            // Throws on a detached object instead of reading a store it no longer belongs to.
            check_orphaned();
            SetFaultResponseDocument.SetFaultResponse target = null;
            // Index 0 returns only the first setFaultResponse; extra appended ones stay hidden
            // from this getter.
            target = (SetFaultResponseDocument.SetFaultResponse)get_store().find_element_user(SETFAULTRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "setFaultResponse" element
     */
    public void setSetFaultResponse(SetFaultResponseDocument.SetFaultResponse setFaultResponse)
    {
        // No lock is taken here; index 0 and kind code 1 make the helper write into the first root
        // and add one when none exists.
        generatedSetterHelperImpl(setFaultResponse, SETFAULTRESPONSE$0, 0, (short)1);
    }
    
    /**
     * Appends and returns a new empty "setFaultResponse" element
     */
    public SetFaultResponseDocument.SetFaultResponse addNewSetFaultResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SetFaultResponseDocument.SetFaultResponse target = null;
            // Appends unconditionally, so a second call leaves two roots and the getter still
            // returns the first.
            target = (SetFaultResponseDocument.SetFaultResponse)get_store().add_element_user(SETFAULTRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML setFaultResponse(http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class SetFaultResponseImpl extends XmlComplexContentImpl implements SetFaultResponseDocument.SetFaultResponse
    {
        private static final long serialVersionUID = 1L;
        
        public SetFaultResponseImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
