/*
 * An XML document type.
 * Localname: getInput
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetInputDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one getInput(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class GetInputDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetInputDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The runtime passes the schema type of the document here, and it goes unchanged to the base
     * class.
     */
    public GetInputDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the root element, matched on namespace and local name together.
     */
    private static final javax.xml.namespace.QName GETINPUT$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "getInput");
    
    
    /**
     * Gets the "getInput" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetInputDocument.GetInput getGetInput()
    {
        // The lock from monitor() is shared with the other synchronized accessors, so this read
        // cannot interleave with their writes.
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetInputDocument.GetInput target = null;
            // Index 0 selects the first root element with this name.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetInputDocument.GetInput)get_store().find_element_user(GETINPUT$0, 0);
            // Null means the document has no request element yet; addNewGetInput creates one.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getInput" element
     */
    public void setGetInput(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetInputDocument.GetInput getInput)
    {
        // With the singleton kind, the helper copies the argument's content into the existing root
        // element, adding the element first when none exists.
        generatedSetterHelperImpl(getInput, GETINPUT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getInput" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetInputDocument.GetInput addNewGetInput()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetInputDocument.GetInput target = null;
            // The appended element is empty and returned live, ready for setIdentifier and
            // setPart.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetInputDocument.GetInput)get_store().add_element_user(GETINPUT$0);
            return target;
        }
    }
    /**
     * An XML getInput(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetInputImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetInputDocument.GetInput
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Receives the schema type of the request content and hands it to the base class.
         */
        public GetInputImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Name of the identifier child used by the four identifier accessors below.
         */
        private static final javax.xml.namespace.QName IDENTIFIER$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "identifier");
        /**
         * Name of the part child; of the two children, only part has isSet and unset accessors
         * here.
         */
        private static final javax.xml.namespace.QName PART$2 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "part");
        
        
        /**
         * Gets the "identifier" element
         */
        public java.lang.String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The identifier is read as a SimpleValue so its text can be returned directly.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                // Null means the identifier is absent, which differs from an identifier with empty
                // text.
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
                // Returns the live XmlAnyURI, or null when absent; edits through it change this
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                // Reuse the existing identifier and append one only when missing, so a second call
                // overwrites the first value instead of adding another child.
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
                // Same find-or-append rule for the typed form.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                // set copies the given value's content into the child; the argument object itself
                // is not inserted.
                target.set(identifier);
            }
        }
        
        /**
         * Gets the "part" element
         */
        public java.lang.String getPart()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // part is read at index 0 as simple text.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PART$2, 0);
                // A null return here matches isSetPart returning false: both come from finding no
                // part child.
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "part" element
         */
        public org.apache.xmlbeans.XmlNCName xgetPart()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlNCName target = null;
                // Returns the live XmlNCName, or null when part is absent.
                target = (org.apache.xmlbeans.XmlNCName)get_store().find_element_user(PART$2, 0);
                return target;
            }
        }
        
        /**
         * True if has "part" element
         */
        public boolean isSetPart()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence is a count test: zero part children means unset, and any positive count
                // means set.
                return get_store().count_elements(PART$2) != 0;
            }
        }
        
        /**
         * Sets the "part" element
         */
        public void setPart(java.lang.String part)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PART$2, 0);
                // Find-or-append, which is also how part comes back after unsetPart has removed
                // it.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PART$2);
                }
                target.setStringValue(part);
            }
        }
        
        /**
         * Sets (as xml) the "part" element
         */
        public void xsetPart(org.apache.xmlbeans.XmlNCName part)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlNCName target = null;
                target = (org.apache.xmlbeans.XmlNCName)get_store().find_element_user(PART$2, 0);
                // Same find-or-append rule for the typed form.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlNCName)get_store().add_element_user(PART$2);
                }
                // Copies the given XmlNCName's content into the part child.
                target.set(part);
            }
        }
        
        /**
         * Unsets the "part" element
         */
        public void unsetPart()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the part child at index 0; with the usual single part, isSetPart then
                // returns false and getPart returns null.
                get_store().remove_element(PART$2, 0);
            }
        }
    }
}
