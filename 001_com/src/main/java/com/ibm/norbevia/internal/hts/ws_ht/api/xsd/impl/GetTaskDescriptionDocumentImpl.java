/*
 * An XML document type.
 * Localname: getTaskDescription
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one getTaskDescription(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class GetTaskDescriptionDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Called by the XMLBeans type system with the schema type of the getTaskDescription document.
     */
    public GetTaskDescriptionDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the single root child; both namespace and local name must match for the
     * store to find it.
     */
    private static final javax.xml.namespace.QName GETTASKDESCRIPTION$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "getTaskDescription");
    
    
    /**
     * Gets the "getTaskDescription" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionDocument.GetTaskDescription getGetTaskDescription()
    {
        // The shared monitor serialises this read against any writer working on the same document.
        synchronized (monitor())
        {
            // Detached objects fail here before reaching the store.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionDocument.GetTaskDescription target = null;
            // Looks only at index 0 and returns null when the element is missing.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionDocument.GetTaskDescription)get_store().find_element_user(GETTASKDESCRIPTION$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getTaskDescription" element
     */
    public void setGetTaskDescription(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionDocument.GetTaskDescription getTaskDescription)
    {
        // Overwrites the first root child or creates it, so the document keeps at most one.
        generatedSetterHelperImpl(getTaskDescription, GETTASKDESCRIPTION$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getTaskDescription" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionDocument.GetTaskDescription addNewGetTaskDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionDocument.GetTaskDescription target = null;
            // Appends without checking for an existing child, so calling it twice yields two root
            // children with this name.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionDocument.GetTaskDescription)get_store().add_element_user(GETTASKDESCRIPTION$0);
            return target;
        }
    }
    /**
     * An XML getTaskDescription(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetTaskDescriptionImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionDocument.GetTaskDescription
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Called by the type system with the schema type of the nested request element.
         */
        public GetTaskDescriptionImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Name of the identifier child, typed as anyURI; unlike contentType it has no isSet or
         * unset accessors here.
         */
        private static final javax.xml.namespace.QName IDENTIFIER$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "identifier");
        /**
         * Name of the contentType child, a plain string element; its presence can be tested and
         * removed through isSetContentType and unsetContentType.
         */
        private static final javax.xml.namespace.QName CONTENTTYPE$2 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "contentType");
        
        
        /**
         * Gets the "identifier" element
         */
        public java.lang.String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Only the first identifier element is read, and null signals that it is absent.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    return null;
                }
                // Returns the raw text; no URI validation happens on the way out.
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
                // Returns the live anyURI object from the store, or null; edits to it change this
                // document directly.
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
                // Find-or-create, so repeated calls update one identifier element instead of
                // appending new ones.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IDENTIFIER$0);
                }
                // Stored as text, without an anyURI check at this point.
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
                // Copies the typed value into this document's element rather than attaching the
                // argument.
                target.set(identifier);
            }
        }
        
        /**
         * Gets the "contentType" element
         */
        public java.lang.String getContentType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // A null result means the element is absent, which callers can tell apart from an
                // element that is present but holds an empty string.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONTENTTYPE$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "contentType" element
         */
        public org.apache.xmlbeans.XmlString xgetContentType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Live typed view of the first contentType element, or null when none exists.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CONTENTTYPE$2, 0);
                return target;
            }
        }
        
        /**
         * True if has "contentType" element
         */
        public boolean isSetContentType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Compares the count with zero, so this is true for one or more contentType
                // elements and false only when there are none.
                return get_store().count_elements(CONTENTTYPE$2) != 0;
            }
        }
        
        /**
         * Sets the "contentType" element
         */
        public void setContentType(java.lang.String contentType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // When contentType is absent, the next step creates it, so after this call
                // isSetContentType returns true.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONTENTTYPE$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CONTENTTYPE$2);
                }
                // The value becomes the element's text.
                target.setStringValue(contentType);
            }
        }
        
        /**
         * Sets (as xml) the "contentType" element
         */
        public void xsetContentType(org.apache.xmlbeans.XmlString contentType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Same find-or-create step as the string setter, so at most one contentType
                // element comes from this path.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CONTENTTYPE$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(CONTENTTYPE$2);
                }
                // Copies the XmlString's value into the stored element; the argument stays
                // separate from this document.
                target.set(contentType);
            }
        }
        
        /**
         * Unsets the "contentType" element
         */
        public void unsetContentType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the first contentType element; when it was the only one,
                // isSetContentType returns false and getContentType returns null afterwards.
                get_store().remove_element(CONTENTTYPE$2, 0);
            }
        }
    }
}
