/*
 * An XML document type.
 * Localname: forward
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ForwardDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one forward(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class ForwardDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ForwardDocument
{
    /**
     * Fixed serial version for the forward document wrapper.
     */
    private static final long serialVersionUID = 1L;
    
    public ForwardDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // Passes the forward document's schema type to the base class.
        super(sType);
    }
    
    /**
     * Qualified name of the forward root element in the API namespace.
     */
    private static final javax.xml.namespace.QName FORWARD$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "forward");
    
    
    /**
     * Gets the "forward" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ForwardDocument.Forward getForward()
    {
        // Holds the shared document monitor across the orphan check and the lookup.
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ForwardDocument.Forward target = null;
            // Picks the first forward child; a document without one gives null.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ForwardDocument.Forward)get_store().find_element_user(FORWARD$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "forward" element
     */
    public void setForward(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ForwardDocument.Forward forward)
    {
        // Singleton setter at index 0: it replaces the existing forward element's content or
        // creates the element, but never adds a second.
        generatedSetterHelperImpl(forward, FORWARD$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "forward" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ForwardDocument.Forward addNewForward()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ForwardDocument.Forward target = null;
            // Appends unconditionally, so a second call leaves two forward elements while
            // getForward still returns the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ForwardDocument.Forward)get_store().add_element_user(FORWARD$0);
            return target;
        }
    }
    /**
     * An XML forward(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class ForwardImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ForwardDocument.Forward
    {
        /**
         * Serial version for the inner forward content type.
         */
        private static final long serialVersionUID = 1L;
        
        public ForwardImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // Receives the schema type of the forward element content.
            super(sType);
        }
        
        /**
         * Both children are elements qualified in the API namespace; identifier here is an
         * element, not the unqualified attribute used by the fault and output types.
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
                // Fails with an exception on a detached object before the store is read.
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the first identifier child and returns its text, or null when it is
                // absent.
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
                // Typed anyURI node of the same element, or null when missing; edits to it change
                // the document directly.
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
                // Find-then-add keeps a single identifier element: two calls with "a" then "b"
                // leave one element holding "b".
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
                    // Added only when missing, so the typed value below always lands in exactly
                    // one identifier element.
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
                // Returns the first organizationalEntity child as its complex type, or null when
                // there is none; nothing is created on a miss.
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
            // Targets index 0 with the singleton kind, so a second call replaces the entity
            // content instead of adding another element.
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
                // Appends a new empty organizationalEntity each call; to fill it in, callers work
                // on the returned object, and getOrganizationalEntity keeps returning the first
                // one.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().add_element_user(ORGANIZATIONALENTITY$2);
                return target;
            }
        }
    }
}
