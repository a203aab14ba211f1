/*
 * Wraps a single forwardCommentsToParent element holding an XML boolean, with plain boolean and
 * XmlBoolean accessors over the same stored node. Every accessor locks the document monitor and
 * checks for detachment before touching the store. Both setters reuse the first element when
 * present and append one otherwise, so repeated calls keep a single element.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ForwardCommentsToParentDocument;

/**
 * A document containing one forwardCommentsToParent(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class ForwardCommentsToParentDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements ForwardCommentsToParentDocument
{
    private static final long serialVersionUID = 1L;
    
    public ForwardCommentsToParentDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName FORWARDCOMMENTSTOPARENT$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "forwardCommentsToParent");
    
    
    /**
     * Gets the "forwardCommentsToParent" element
     */
    @Override
    public boolean getForwardCommentsToParent()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FORWARDCOMMENTSTOPARENT$0, 0);
            if (target == null)
            {
                // A missing element reads as false, which cannot be told apart from an explicit
                // false; xgetForwardCommentsToParent returns null in that case and so
                // distinguishes the two.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "forwardCommentsToParent" element
     */
    @Override
    public org.apache.xmlbeans.XmlBoolean xgetForwardCommentsToParent()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(FORWARDCOMMENTSTOPARENT$0, 0);
            // The returned node is live, so setting its value changes this document directly; null
            // means the element is absent.
            return target;
        }
    }
    
    /**
     * Sets the "forwardCommentsToParent" element
     */
    @Override
    public void setForwardCommentsToParent(boolean forwardCommentsToParent)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FORWARDCOMMENTSTOPARENT$0, 0);
            if (target == null)
            {
                // Creating the element on first write means a document that never had the flag
                // gains it here, even when the value written is false.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FORWARDCOMMENTSTOPARENT$0);
            }
            target.setBooleanValue(forwardCommentsToParent);
        }
    }
    
    /**
     * Sets (as xml) the "forwardCommentsToParent" element
     */
    @Override
    public void xsetForwardCommentsToParent(org.apache.xmlbeans.XmlBoolean forwardCommentsToParent)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(FORWARDCOMMENTSTOPARENT$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(FORWARDCOMMENTSTOPARENT$0);
            }
            // Copies the given XmlBoolean's value into the stored node; the argument remains
            // separate from this document.
            target.set(forwardCommentsToParent);
        }
    }
}
