/*
 * An XML document type.
 * Localname: remove
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one remove(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class RemoveDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * XmlBeans builds instances through this constructor with the element's schema type; the class
     * keeps no per-instance fields of its own.
     */
    public RemoveDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Store lookups in this class match both this namespace and the local name remove.
     */
    private static final javax.xml.namespace.QName REMOVE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "remove");
    
    
    /**
     * Gets the "remove" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveDocument.Remove getRemove()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveDocument.Remove target = null;
            // Index 0 takes the first remove child; for a document that has none, the store
            // returns null and the method hands it back, so callers must check for null or call
            // addNewRemove first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveDocument.Remove)get_store().find_element_user(REMOVE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "remove" element
     */
    public void setRemove(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveDocument.Remove remove)
    {
        // Goes through the XmlBeans setter helper in singleton mode, which works on the child at
        // index 0 and adds it when absent, so repeated calls do not add a second remove element.
        generatedSetterHelperImpl(remove, REMOVE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "remove" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveDocument.Remove addNewRemove()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveDocument.Remove target = null;
            // Appends without checking for an existing remove child, while getRemove reads only
            // the one at index 0.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveDocument.Remove)get_store().add_element_user(REMOVE$0);
            return target;
        }
    }
    /**
     * An XML remove(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class RemoveImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveDocument.Remove
    {
        private static final long serialVersionUID = 1L;
        
        public RemoveImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName IDENTIFIER$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "identifier");
        
        
        /**
         * Gets the "identifier" element
         */
        public java.lang.String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // check_orphaned above must run first, since a detached object has no live store
                // to search; the lookup then takes the first identifier child.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    return null;
                }
                // A present but empty identifier yields an empty string; null means the element is
                // absent.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "identifier" element
         */
        public org.apache.xmlbeans.XmlAnyURI xgetIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnyURI target = null;
                // Typed anyURI view of the same child that getIdentifier reads, or null when
                // absent; changes made through the returned object write into this document.
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "identifier" element
         */
        public void setIdentifier(java.lang.String identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Lookup and insert happen under one lock, so threads sharing the monitor cannot
                // both see null and each add an identifier. Example: setIdentifier("a") then
                // setIdentifier("b") leaves one identifier with text b.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IDENTIFIER$0);
                }
                target.setStringValue(identifier);
            }
        }
        
        /**
         * Sets (as xml) the "identifier" element
         */
        public void xsetIdentifier(org.apache.xmlbeans.XmlAnyURI identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnyURI target = null;
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                // Copies the given value into the child found or added above; this method and
                // setIdentifier write the same element, so whichever runs last sets its text.
                target.set(identifier);
            }
        }
    }
}
