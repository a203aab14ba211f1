/*
 * An XML document type.
 * Localname: delegate
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one delegate(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class DelegateDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument
{
    /**
     * Fixed serialization version; a change to it makes instances serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type is passed to the XMLBeans base class, which uses it to resolve this
     * document's element names and content model.
     */
    public DelegateDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name shared by the getter, setter and appender of the delegate root element.
     */
    private static final javax.xml.namespace.QName DELEGATE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "delegate");
    
    
    /**
     * Gets the "delegate" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument.Delegate getDelegate()
    {
        // Store access runs under the document's shared monitor, so threads working on the same
        // tree do not interleave reads and writes.
        synchronized (monitor())
        {
            // Throws if this bean no longer belongs to a document.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument.Delegate target = null;
            // Index 0 picks the first delegate child; null is returned when there is none.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument.Delegate)get_store().find_element_user(DELEGATE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "delegate" element
     */
    public void setDelegate(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument.Delegate delegate)
    {
        // The singleton helper reuses the child at index 0 or creates it, so the document keeps
        // one delegate element.
        generatedSetterHelperImpl(delegate, DELEGATE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "delegate" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument.Delegate addNewDelegate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument.Delegate target = null;
            // Always appends, so calling this when a delegate already exists leaves two of them
            // and the getter keeps returning the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument.Delegate)get_store().add_element_user(DELEGATE$0);
            return target;
        }
    }
    /**
     * An XML delegate(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class DelegateImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument.Delegate
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * The schema type reaches the base class, which uses it to check the identifier and
         * organizationalEntity children this body holds.
         */
        public DelegateImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Names of the two children, identifier and organizationalEntity, shared by all accessors
         * below.
         */
        private static final javax.xml.namespace.QName IDENTIFIER$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "identifier");
        private static final javax.xml.namespace.QName ORGANIZATIONALENTITY$2 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "organizationalEntity");
        
        
        /**
         * Gets the "identifier" element
         */
        public java.lang.String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the first identifier child as a simple value and returns its lexical text,
                // or null when it is absent.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    return null;
                }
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
                // Returns the typed anyURI node itself, or null when no identifier child exists.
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
                // Find-or-append keeps a single identifier child; a second call overwrites the
                // value instead of adding an element.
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
                // Same find-or-append as setIdentifier, but the value comes from an XmlAnyURI
                // node.
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                target.set(identifier);
            }
        }
        
        /**
         * Gets the "organizationalEntity" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getOrganizationalEntity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity target = null;
                // The organizationalEntity child is a complex type, so the node itself is returned
                // instead of a string, or null when it is absent.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().find_element_user(ORGANIZATIONALENTITY$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "organizationalEntity" element
         */
        public void setOrganizationalEntity(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity organizationalEntity)
        {
            // Complex children go through the singleton helper, which replaces the child at index
            // 0 or creates it, keeping one organizationalEntity.
            generatedSetterHelperImpl(organizationalEntity, ORGANIZATIONALENTITY$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "organizationalEntity" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewOrganizationalEntity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity target = null;
                // Always appends an empty entity; callers fill it in through the returned node,
                // and a second call adds a second entity that the getter does not return.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().add_element_user(ORGANIZATIONALENTITY$2);
                return target;
            }
        }
    }
}
