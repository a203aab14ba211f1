/*
 * An XML document type.
 * Localname: deleteAttachments
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one deleteAttachments(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class DeleteAttachmentsDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument
{
    /**
     * Fixed serial version for the serializable XMLBeans base class, so a serialized instance
     * stays readable as long as this value is unchanged.
     */
    private static final long serialVersionUID = 1L;
    
    public DeleteAttachmentsDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // The schema type goes to the base class, which keeps it as the type this wrapper reports
        // for its content.
        super(sType);
    }
    
    /**
     * Qualified name of the root child element, in the API namespace; every lookup and insertion
     * in this class uses it, so a different namespace or local part would make the getter return
     * null for documents written against the schema.
     */
    private static final javax.xml.namespace.QName DELETEATTACHMENTS$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "deleteAttachments");
    
    
    /**
     * Gets the "deleteAttachments" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments getDeleteAttachments()
    {
        // Reads and writes of the store happen while holding the document's shared monitor, so
        // another thread working on the same XML tree cannot change it between the orphan check
        // and the lookup.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its underlying store, before get_store
            // is touched.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments target = null;
            // Index 0 selects the first child with this name; if addNewDeleteAttachments was
            // called twice, this still returns the first of the two.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments)get_store().find_element_user(DELETEATTACHMENTS$0, 0);
            // An absent element gives null and nothing is created, so callers must test for null
            // or call addNewDeleteAttachments first.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "deleteAttachments" element
     */
    public void setDeleteAttachments(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments deleteAttachments)
    {
        // Uses index 0 with the singleton kind, so it targets the one element at position 0
        // instead of appending; to get a fresh empty child use addNewDeleteAttachments instead.
        generatedSetterHelperImpl(deleteAttachments, DELETEATTACHMENTS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "deleteAttachments" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments addNewDeleteAttachments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments target = null;
            // add_element_user appends even when a deleteAttachments element already exists, so
            // two calls leave two children while getDeleteAttachments keeps answering with the
            // first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments)get_store().add_element_user(DELETEATTACHMENTS$0);
            return target;
        }
    }
    /**
     * An XML deleteAttachments(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class DeleteAttachmentsImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments
    {
        /**
         * Fixed serial version for the inner type, independent of the outer class's value.
         */
        private static final long serialVersionUID = 1L;
        
        public DeleteAttachmentsImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // Receives the schema type of the deleteAttachments element content and passes it to
            // the base class.
            super(sType);
        }
        
        /**
         * Both child element names are qualified in the API namespace, unlike the unqualified
         * identifier attribute used by the fault and output types in this package.
         */
        private static final javax.xml.namespace.QName IDENTIFIER$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "identifier");
        private static final javax.xml.namespace.QName ATTACHMENTNAME$2 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "attachmentName");
        
        
        /**
         * Gets the "identifier" element
         */
        public java.lang.String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The element is read through the SimpleValue view, which gives its text without
                // building an anyURI object.
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                // A missing identifier element yields null, which callers cannot tell apart from a
                // value that was never set.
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
                // Returns the typed XmlAnyURI node for the same first identifier element, or null
                // when it is absent; it is the node in the tree, so changing it changes the
                // document.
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
                // Find-then-add keeps at most one identifier element: setIdentifier("a") followed
                // by setIdentifier("b") leaves a single element holding "b".
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IDENTIFIER$0);
                }
                // The string is stored as the element's text content through the SimpleValue view
                // of the existing or new node.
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
                // Same find-or-create step as setIdentifier, but the value is taken from a typed
                // XmlAnyURI instead of a string.
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                target.set(identifier);
            }
        }
        
        /**
         * Gets the "attachmentName" element
         */
        public java.lang.String getAttachmentName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Looks up the first attachmentName child; the identifier child is not consulted,
                // so either can be present without the other.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ATTACHMENTNAME$2, 0);
                if (target == null)
                {
                    return null;
                }
                // The text content comes back as a plain string; an absent element gives null.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "attachmentName" element
         */
        public org.apache.xmlbeans.XmlString xgetAttachmentName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed XmlString view of the first attachmentName element, or null when none
                // exists.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ATTACHMENTNAME$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "attachmentName" element
         */
        public void setAttachmentName(java.lang.String attachmentName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // As with the identifier, an existing element is reused and only a missing one is
                // appended, so repeated calls overwrite instead of adding siblings.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ATTACHMENTNAME$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ATTACHMENTNAME$2);
                }
                target.setStringValue(attachmentName);
            }
        }
        
        /**
         * Sets (as xml) the "attachmentName" element
         */
        public void xsetAttachmentName(org.apache.xmlbeans.XmlString attachmentName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ATTACHMENTNAME$2, 0);
                if (target == null)
                {
                    // Created only when no attachmentName element exists yet, so the set below
                    // always has a node to write into.
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(ATTACHMENTNAME$2);
                }
                target.set(attachmentName);
            }
        }
    }
}
