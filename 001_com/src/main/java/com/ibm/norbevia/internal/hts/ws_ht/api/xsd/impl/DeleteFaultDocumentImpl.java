/*
 * An XML document type.
 * Localname: deleteFault
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one deleteFault(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class DeleteFaultDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultDocument
{
    /**
     * Fixed serial version for this fault document wrapper.
     */
    private static final long serialVersionUID = 1L;
    
    public DeleteFaultDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // Passes the deleteFault document's schema type on to the base class.
        super(sType);
    }
    
    /**
     * Qualified name of the fault root element in the API namespace, used for both lookup and
     * insertion.
     */
    private static final javax.xml.namespace.QName DELETEFAULT$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "deleteFault");
    
    
    /**
     * Gets the "deleteFault" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultDocument.DeleteFault getDeleteFault()
    {
        // Holds the document monitor for the whole lookup, so the orphan check and the store read
        // see the same tree state.
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultDocument.DeleteFault target = null;
            // Takes the first deleteFault child; null is returned when the document has none.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultDocument.DeleteFault)get_store().find_element_user(DELETEFAULT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "deleteFault" element
     */
    public void setDeleteFault(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultDocument.DeleteFault deleteFault)
    {
        // Writes to position 0 with the singleton kind, replacing the content of an existing fault
        // element instead of adding a second one.
        generatedSetterHelperImpl(deleteFault, DELETEFAULT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "deleteFault" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultDocument.DeleteFault addNewDeleteFault()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultDocument.DeleteFault target = null;
            // Appends a fresh empty element on each call; pairing this with setDeleteFault on the
            // same document can leave more than one fault child.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultDocument.DeleteFault)get_store().add_element_user(DELETEFAULT$0);
            return target;
        }
    }
    /**
     * An XML deleteFault(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class DeleteFaultImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultDocument.DeleteFault
    {
        /**
         * Serial version for the inner fault content type.
         */
        private static final long serialVersionUID = 1L;
        
        public DeleteFaultImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // Receives the schema type of the fault element content.
            super(sType);
        }
        
        /**
         * The identifier is an attribute with an empty namespace URI, so it matches an unprefixed
         * identifier attribute; putting the API namespace here would make the accessors miss
         * attributes written without a prefix.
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
                // Fails fast on a detached object before any attribute lookup.
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Attributes are found by name alone with no index, because an element holds at
                // most one attribute of a given name.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(IDENTIFIER$0);
                if (target == null)
                {
                    // An absent identifier attribute reads as null.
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
                // Typed anyURI view of the attribute node, or null when the attribute is not
                // present.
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
                // Existing attribute is reused; only when it is missing is a new one added, so
                // setIdentifier("x") then setIdentifier("y") leaves identifier="y".
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(IDENTIFIER$0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(IDENTIFIER$0);
                }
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
                    // Adds the attribute only when absent, then the typed value is applied to it
                    // below.
                    target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_attribute_user(IDENTIFIER$0);
                }
                target.set(identifier);
            }
        }
    }
}
