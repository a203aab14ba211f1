/*
 * An XML document type.
 * Localname: deleteOutput
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one deleteOutput(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class DeleteOutputDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputDocument
{
    /**
     * Fixed serial version for the output deletion document wrapper.
     */
    private static final long serialVersionUID = 1L;
    
    public DeleteOutputDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // Forwards the deleteOutput document's schema type to the base class.
        super(sType);
    }
    
    /**
     * Qualified name of the deleteOutput root element; lookups with any other name or namespace
     * find nothing.
     */
    private static final javax.xml.namespace.QName DELETEOUTPUT$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "deleteOutput");
    
    
    /**
     * Gets the "deleteOutput" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputDocument.DeleteOutput getDeleteOutput()
    {
        // Locks the document's shared monitor so the read cannot interleave with writes from other
        // threads on the same tree.
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputDocument.DeleteOutput target = null;
            // Reads the first deleteOutput child only; null means the document has no such element
            // yet.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputDocument.DeleteOutput)get_store().find_element_user(DELETEOUTPUT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "deleteOutput" element
     */
    public void setDeleteOutput(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputDocument.DeleteOutput deleteOutput)
    {
        // Index 0 with the singleton kind makes this a replace-or-create of the one root child,
        // never an append.
        generatedSetterHelperImpl(deleteOutput, DELETEOUTPUT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "deleteOutput" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputDocument.DeleteOutput addNewDeleteOutput()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputDocument.DeleteOutput target = null;
            // Always adds a new empty element, so calling it on a document that already has one
            // produces a duplicate that the getter will not return.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputDocument.DeleteOutput)get_store().add_element_user(DELETEOUTPUT$0);
            return target;
        }
    }
    /**
     * An XML deleteOutput(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class DeleteOutputImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputDocument.DeleteOutput
    {
        /**
         * Serial version for the inner deleteOutput content type.
         */
        private static final long serialVersionUID = 1L;
        
        public DeleteOutputImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // Receives the schema type of the deleteOutput element content.
            super(sType);
        }
        
        /**
         * Unqualified attribute name, as in the fault type: the empty namespace URI matches an
         * identifier attribute written without a prefix.
         */
        private static final javax.xml.namespace.QName IDENTIFIER$0 = 
            new javax.xml.namespace.QName("", "identifier");
        
        
        /**
         * Gets the "identifier" attribute
         */
        public java.lang.String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Attribute lookup needs no index since an element carries at most one attribute
                // of a given name.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(IDENTIFIER$0);
                if (target == null)
                {
                    // Returns null when the attribute is missing, leaving the element unchanged.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "identifier" attribute
         */
        public org.apache.xmlbeans.XmlAnyURI xgetIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnyURI target = null;
                // Gives the typed anyURI node of the attribute, or null when it has not been set.
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(IDENTIFIER$0);
                return target;
            }
        }
        
        /**
         * Sets the "identifier" attribute
         */
        public void setIdentifier(java.lang.String identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuses the existing attribute when present, so repeated calls overwrite the
                // single identifier value.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(IDENTIFIER$0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(IDENTIFIER$0);
                }
                // The plain string is written through the SimpleValue view of the found or newly
                // added attribute.
                target.setStringValue(identifier);
            }
        }
        
        /**
         * Sets (as xml) the "identifier" attribute
         */
        public void xsetIdentifier(org.apache.xmlbeans.XmlAnyURI identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnyURI target = null;
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(IDENTIFIER$0);
                if (target == null)
                {
                    // Creates the attribute only when it is absent; otherwise the existing node
                    // receives the typed value.
                    target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_attribute_user(IDENTIFIER$0);
                }
                target.set(identifier);
            }
        }
    }
}
