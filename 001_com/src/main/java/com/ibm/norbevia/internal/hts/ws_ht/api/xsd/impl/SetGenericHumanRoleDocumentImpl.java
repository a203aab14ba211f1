/*
 * An XML document type.
 * Localname: setGenericHumanRole
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one setGenericHumanRole(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class SetGenericHumanRoleDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * XmlBeans builds instances through this constructor with the element's schema type; nothing
     * beyond the static QNames is declared here.
     */
    public SetGenericHumanRoleDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Names the single root element this document wraps; store lookups match both the namespace
     * and the local name.
     */
    private static final javax.xml.namespace.QName SETGENERICHUMANROLE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "setGenericHumanRole");
    
    
    /**
     * Gets the "setGenericHumanRole" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.SetGenericHumanRole getSetGenericHumanRole()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.SetGenericHumanRole target = null;
            // Looks up the first setGenericHumanRole child at index 0. On a document with none,
            // the result is null and is returned as such, so a caller working on a freshly created
            // document must check for null or call addNewSetGenericHumanRole first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.SetGenericHumanRole)get_store().find_element_user(SETGENERICHUMANROLE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "setGenericHumanRole" element
     */
    public void setSetGenericHumanRole(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.SetGenericHumanRole setGenericHumanRole)
    {
        // Uses the XmlBeans setter helper in singleton mode, which acts on the child at index 0
        // and adds it when absent; calling it twice therefore does not add a second root element,
        // and the last value is kept.
        generatedSetterHelperImpl(setGenericHumanRole, SETGENERICHUMANROLE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "setGenericHumanRole" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.SetGenericHumanRole addNewSetGenericHumanRole()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.SetGenericHumanRole target = null;
            // Appends a child without looking for an existing one; getSetGenericHumanRole still
            // returns only the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.SetGenericHumanRole)get_store().add_element_user(SETGENERICHUMANROLE$0);
            return target;
        }
    }
    /**
     * An XML setGenericHumanRole(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class SetGenericHumanRoleImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.SetGenericHumanRole
    {
        private static final long serialVersionUID = 1L;
        
        public SetGenericHumanRoleImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * The three child QNames share the document namespace; the casts in the accessors below
         * read identifier as anyURI, genericHumanRole as a string and organizationalEntity as the
         * complex TOrganizationalEntity type.
         */
        private static final javax.xml.namespace.QName IDENTIFIER$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "identifier");
        private static final javax.xml.namespace.QName GENERICHUMANROLE$2 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "genericHumanRole");
        private static final javax.xml.namespace.QName ORGANIZATIONALENTITY$4 = 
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
                // check_orphaned above must run before get_store(), since a detached object has no
                // live store to search; the lookup then takes the first identifier child.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    return null;
                }
                // getStringValue returns the element's text, so a present but empty identifier
                // yields an empty string, while a missing one yields null from the branch above.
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
                // Typed view of the same child that getIdentifier reads, or null when absent;
                // edits made through the returned object change this document.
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
                // Find-or-add: the first call with no identifier appends one, and later calls find
                // it at index 0 and overwrite it. Example: setIdentifier("a") then
                // setIdentifier("b") leaves a single identifier with text b.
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
                // Copies the given anyURI value into the child found or added above; this method
                // and setIdentifier write the same element, so whichever runs last decides its
                // text.
                target.set(identifier);
            }
        }
        
        /**
         * Gets the "genericHumanRole" element
         */
        public java.lang.String getGenericHumanRole()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Same null-versus-empty rule as getIdentifier: null only when no genericHumanRole
                // child exists, and an empty string when the child has no text.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(GENERICHUMANROLE$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "genericHumanRole" element
         */
        public org.apache.xmlbeans.XmlString xgetGenericHumanRole()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the XmlString object for the child, or null, so callers can read or
                // change it as XML instead of receiving only its text.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(GENERICHUMANROLE$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "genericHumanRole" element
         */
        public void setGenericHumanRole(java.lang.String genericHumanRole)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Lookup and insert run under one lock, so threads sharing the monitor cannot both
                // see null and each append a genericHumanRole child.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(GENERICHUMANROLE$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(GENERICHUMANROLE$2);
                }
                target.setStringValue(genericHumanRole);
            }
        }
        
        /**
         * Sets (as xml) the "genericHumanRole" element
         */
        public void xsetGenericHumanRole(org.apache.xmlbeans.XmlString genericHumanRole)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(GENERICHUMANROLE$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(GENERICHUMANROLE$2);
                }
                // Copies the given XmlString's value into the located or newly added child; it
                // shares that element with setGenericHumanRole.
                target.set(genericHumanRole);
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
                // Returns the complex child through its TOrganizationalEntity binding, or null
                // when the element is absent.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().find_element_user(ORGANIZATIONALENTITY$4, 0);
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
            // Singleton setter helper again: it works on the child at index 0 and creates it when
            // needed, so repeated calls do not add a second organizationalEntity.
            generatedSetterHelperImpl(organizationalEntity, ORGANIZATIONALENTITY$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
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
                // Appends a new, empty organizational entity for the caller to fill in. Nothing
                // here checks whether one is already present, and getOrganizationalEntity returns
                // only the first.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().add_element_user(ORGANIZATIONALENTITY$4);
                return target;
            }
        }
    }
}
