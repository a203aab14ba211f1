/*
 * An XML document type.
 * Localname: getAttachmentInfos
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one getAttachmentInfos(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class GetAttachmentInfosDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The XmlBeans runtime calls this with the schema type of the document, and the type goes
     * unchanged to the base class that holds the content.
     */
    public GetAttachmentInfosDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the root element; the store matches children on namespace and local name
     * together, so an element with this local name in another namespace is never found.
     */
    private static final javax.xml.namespace.QName GETATTACHMENTINFOS$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "getAttachmentInfos");
    
    
    /**
     * Gets the "getAttachmentInfos" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosDocument.GetAttachmentInfos getGetAttachmentInfos()
    {
        // The lock from monitor() is the same one the other synchronized accessors take, so this
        // lookup cannot interleave with a write made through them.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its document, so a stale reference
            // fails here instead of reading a removed tree.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosDocument.GetAttachmentInfos target = null;
            // Index 0 selects the first child with this name; the document form expects only one.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosDocument.GetAttachmentInfos)get_store().find_element_user(GETATTACHMENTINFOS$0, 0);
            // An empty document gives null rather than an exception, so callers must check the
            // result before calling methods on it.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getAttachmentInfos" element
     */
    public void setGetAttachmentInfos(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosDocument.GetAttachmentInfos getAttachmentInfos)
    {
        // With the singleton kind, the helper writes the argument's content into the existing
        // element at index 0, adding that element first when the document has none.
        generatedSetterHelperImpl(getAttachmentInfos, GETATTACHMENTINFOS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getAttachmentInfos" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosDocument.GetAttachmentInfos addNewGetAttachmentInfos()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosDocument.GetAttachmentInfos target = null;
            // The new element is empty and is returned as the live object inside this document;
            // the caller fills it, for example with setIdentifier.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosDocument.GetAttachmentInfos)get_store().add_element_user(GETATTACHMENTINFOS$0);
            return target;
        }
    }
    /**
     * An XML getAttachmentInfos(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetAttachmentInfosImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosDocument.GetAttachmentInfos
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Receives from the runtime the schema type of the element's content and hands it to the
         * base class.
         */
        public GetAttachmentInfosImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Name of the identifier child; all four identifier accessors below look it up by this one
         * name.
         */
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
                // Read as a plain SimpleValue so the text can be returned without building a typed
                // wrapper.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                // Null here means the identifier is absent, which is distinct from an identifier
                // whose text is empty.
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
                // Returns the live XmlAnyURI, or null when absent; changing the returned object
                // changes this document directly.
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
                // The existing child is reused and one is appended only when missing, so repeated
                // calls overwrite: setIdentifier twice in a row still leaves a single identifier,
                // holding the second value.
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
                // Same find-or-append rule as setIdentifier, so the child is created on the first
                // call and reused afterwards.
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                // set copies the given value's content into the child rather than linking the
                // argument object into the tree.
                target.set(identifier);
            }
        }
    }
}
