/*
 * An XML document type.
 * Localname: addAttachment
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one addAttachment(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class AddAttachmentDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentDocument
{
    /**
     * A fixed serial version keeps serialized documents readable across changes to the class.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The library passes in the schema type when it builds the wrapper for an addAttachment
     * document.
     */
    public AddAttachmentDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the document's single addAttachment child, shared by the find and add
     * calls below so both hit the same element.
     */
    private static final javax.xml.namespace.QName ADDATTACHMENT$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "addAttachment");
    
    
    /**
     * Gets the "addAttachment" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentDocument.AddAttachment getAddAttachment()
    {
        // Locks the monitor shared by the whole document, then fails if this object has been
        // detached, before any store access.
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentDocument.AddAttachment target = null;
            // Index 0 selects the first addAttachment child; null comes back when there is none.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentDocument.AddAttachment)get_store().find_element_user(ADDATTACHMENT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "addAttachment" element
     */
    public void setAddAttachment(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentDocument.AddAttachment addAttachment)
    {
        // Sets the first child from the argument and adds that child only when it is missing, so
        // repeated calls keep a single element.
        generatedSetterHelperImpl(addAttachment, ADDATTACHMENT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "addAttachment" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentDocument.AddAttachment addNewAddAttachment()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentDocument.AddAttachment target = null;
            // Always appends, even when a child exists; the getter only ever returns the first
            // one, so a second append is not visible through it.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentDocument.AddAttachment)get_store().add_element_user(ADDATTACHMENT$0);
            return target;
        }
    }
    /**
     * An XML addAttachment(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class AddAttachmentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentDocument.AddAttachment
    {
        /**
         * Fixed serial version for the inner element type.
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * The schema type supplied here comes from the library and fixes the child order and types
         * the store enforces.
         */
        public AddAttachmentImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Names of the four children: identifier, name, accessType and attachment. Each accessor
         * pair below uses one of them for both lookup and insertion.
         */
        private static final javax.xml.namespace.QName IDENTIFIER$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "identifier");
        private static final javax.xml.namespace.QName NAME$2 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "name");
        private static final javax.xml.namespace.QName ACCESSTYPE$4 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "accessType");
        private static final javax.xml.namespace.QName ATTACHMENT$6 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "attachment");
        
        
        /**
         * Gets the "identifier" element
         */
        public java.lang.String getIdentifier()
        {
            // Same lock-then-check sequence as every other accessor in this class, so reads see a
            // consistent store.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    return null;
                }
                // Returns the identifier as its raw text, without URI parsing; null means the
                // element is absent, which is not the same as an empty string.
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
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                // Typed XmlAnyURI view; it returns null when absent and, unlike the setters, never
                // creates the element.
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                // Example: the first setIdentifier call on an empty element adds an identifier
                // child and writes to it, and a later call finds it at index 0 and overwrites it,
                // so there is still one.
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
                // Copies the value of the given XmlAnyURI into the child rather than attaching the
                // argument itself.
                target.set(identifier);
            }
        }
        
        /**
         * Gets the "name" element
         */
        public java.lang.String getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // First name child or null; the string getter hides the difference between a
                // missing element and one that has content.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "name" element
         */
        public org.apache.xmlbeans.XmlString xgetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the XmlString itself so callers can inspect or edit the node; this is
                // null when it is absent.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(NAME$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "name" element
         */
        public void setName(java.lang.String name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME$2, 0);
                // Find-or-add keeps a single name child; the text is set only after the child is
                // known to exist.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NAME$2);
                }
                target.setStringValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "name" element
         */
        public void xsetName(org.apache.xmlbeans.XmlString name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(NAME$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(NAME$2);
                }
                // Replaces the name value with that of the argument object.
                target.set(name);
            }
        }
        
        /**
         * Gets the "accessType" element
         */
        public java.lang.String getAccessType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The access type comes back as plain text; this code applies no check on which
                // values are allowed.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACCESSTYPE$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "accessType" element
         */
        public org.apache.xmlbeans.XmlString xgetAccessType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed view of accessType, or null when the element is absent.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ACCESSTYPE$4, 0);
                return target;
            }
        }
        
        /**
         * Sets the "accessType" element
         */
        public void setAccessType(java.lang.String accessType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACCESSTYPE$4, 0);
                // The child is added only when it is missing, so setAccessType overwrites rather
                // than duplicates.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ACCESSTYPE$4);
                }
                target.setStringValue(accessType);
            }
        }
        
        /**
         * Sets (as xml) the "accessType" element
         */
        public void xsetAccessType(org.apache.xmlbeans.XmlString accessType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ACCESSTYPE$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(ACCESSTYPE$4);
                }
                // Copies the argument's value into the existing or newly added accessType child.
                target.set(accessType);
            }
        }
        
        /**
         * Gets the "attachment" element
         */
        public org.apache.xmlbeans.XmlObject getAttachment()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlObject target = null;
                // The attachment is typed as a plain XmlObject, so its content is returned as is
                // and callers must cast or inspect it themselves.
                target = (org.apache.xmlbeans.XmlObject)get_store().find_element_user(ATTACHMENT$6, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "attachment" element
         */
        public void setAttachment(org.apache.xmlbeans.XmlObject attachment)
        {
            // Sets the first attachment child from the argument and adds it only when none exists;
            // any XmlObject content is accepted here.
            generatedSetterHelperImpl(attachment, ATTACHMENT$6, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "attachment" element
         */
        public org.apache.xmlbeans.XmlObject addNewAttachment()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlObject target = null;
                // Appends an empty attachment child even if one exists; getAttachment returns only
                // the first, so callers who append more than once must track the returned object.
                target = (org.apache.xmlbeans.XmlObject)get_store().add_element_user(ATTACHMENT$6);
                return target;
            }
        }
    }
}
