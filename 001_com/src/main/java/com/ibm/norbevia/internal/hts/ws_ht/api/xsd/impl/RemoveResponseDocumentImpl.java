/*
 * Wraps an XML document whose root is the removeResponse element and gives typed access to that
 * root through the XmlBeans store. The getter returns the first root element, the setter writes
 * into that element or creates it, and addNewRemoveResponse appends a fresh one. The nested
 * implementation class declares no child properties, so the response carries no data beyond its
 * presence. Each accessor except the setter takes the object's monitor and checks for orphaning
 * before it touches the store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class RemoveResponseDocumentImpl extends XmlComplexContentImpl implements RemoveResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public RemoveResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Every store lookup and append for the root uses this qualified name, so its local part must
     * match the schema element exactly or lookups find nothing.
     */
    private static final QName REMOVERESPONSE$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd","removeResponse");
    
    
    /**
     * Gets the "removeResponse" element
     */
    public RemoveResponseDocument.RemoveResponse getRemoveResponse()
    {
        synchronized (monitor())
        {
            // Throws if this object has been disconnected from its document, so no stale store is
            // ever read.
            check_orphaned();
            RemoveResponseDocument.RemoveResponse target = null;
            // Index 0 selects the first removeResponse child, and a missing element comes back as
            // null, which the caller receives unchanged.
            target = (RemoveResponseDocument.RemoveResponse)get_store().find_element_user(REMOVERESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "removeResponse" element
     */
    public void setRemoveResponse(RemoveResponseDocument.RemoveResponse removeResponse)
    {
        // Takes no lock itself; index 0 with kind code 1 makes the XmlBeans helper write into the
        // first removeResponse and add one when none exists.
        generatedSetterHelperImpl(removeResponse, REMOVERESPONSE$0, 0, (short)1);
    }
    
    /**
     * Appends and returns a new empty "removeResponse" element
     */
    public RemoveResponseDocument.RemoveResponse addNewRemoveResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            RemoveResponseDocument.RemoveResponse target = null;
            // Appends every time, so calling this while a removeResponse already exists leaves
            // two, and getRemoveResponse still returns only the first.
            target = (RemoveResponseDocument.RemoveResponse)get_store().add_element_user(REMOVERESPONSE$0);
            return target;
        }
    }
    /**
     * An XML removeResponse(http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class RemoveResponseImpl extends XmlComplexContentImpl implements RemoveResponseDocument.RemoveResponse
    {
        private static final long serialVersionUID = 1L;
        
        public RemoveResponseImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
