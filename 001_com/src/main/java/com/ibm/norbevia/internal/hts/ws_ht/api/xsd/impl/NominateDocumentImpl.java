/*
 * An XML document type.
 * Localname: nominate
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one nominate(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class NominateDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateDocument
{
    /**
     * Serial version for the serializable base class, held at 1.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The type system passes the document's schema type, and the base class supplies the store,
     * monitor and orphan checks used below.
     */
    public NominateDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Root child name; every outer accessor matches or inserts under this namespace and local
     * name.
     */
    private static final javax.xml.namespace.QName NOMINATE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "nominate");
    
    
    /**
     * Gets the "nominate" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateDocument.Nominate getNominate()
    {
        // Locks the tree's shared monitor so the lookup is not interleaved with concurrent changes
        // to the store.
        synchronized (monitor())
        {
            // Throws if this object was detached from its tree, before the store is read.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateDocument.Nominate target = null;
            // Index 0: only the first nominate child is ever returned.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateDocument.Nominate)get_store().find_element_user(NOMINATE$0, 0);
            // A missing element gives null, so callers must check before reading its children.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "nominate" element
     */
    public void setNominate(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateDocument.Nominate nominate)
    {
        // The singleton kind makes the base helper fill the first nominate element or add one when
        // there is none, so repeated calls keep a single element.
        generatedSetterHelperImpl(nominate, NOMINATE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "nominate" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateDocument.Nominate addNewNominate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateDocument.Nominate target = null;
            // Appends without a lookup, so an existing nominate element stays in place and a
            // second one follows it.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateDocument.Nominate)get_store().add_element_user(NOMINATE$0);
            return target;
        }
    }
    /**
     * An XML nominate(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class NominateImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateDocument.Nominate
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Built by the type system for each nominate element; identifier and organizationalEntity
         * live in the shared store rather than in fields.
         */
        public NominateImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Two independent child names; each accessor touches only its own, so updating identifier
         * leaves organizationalEntity alone.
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
                // Reads the text of the first identifier child; a missing element gives null, and
                // an empty one gives an empty string.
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
                // The same node typed as XmlAnyURI; it is null when the element is absent.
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
                // Reuse the first identifier child or append one, so repeated calls never add
                // duplicates.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IDENTIFIER$0);
                }
                // The text is stored as given through the simple-value view of the node.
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
                // The same reuse-or-append rule as setIdentifier, on the typed anyURI node.
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                // Writes the given XmlAnyURI's value into the found or new node.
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
                // Returns the first organizationalEntity child as a live XMLBeans object, so
                // changes made through it alter this document.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().find_element_user(ORGANIZATIONALENTITY$2, 0);
                // Null signals that the child is absent; no empty entity is created here.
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
            // The base helper with the singleton kind fills the first organizationalEntity or adds
            // one when none exists.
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
                // Appends a new, empty entity even when one already exists; the getter still
                // returns the first.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().add_element_user(ORGANIZATIONALENTITY$2);
                return target;
            }
        }
    }
}
