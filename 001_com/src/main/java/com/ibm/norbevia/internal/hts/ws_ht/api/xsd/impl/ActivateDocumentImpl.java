/*
 * An XML document type.
 * Localname: activate
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one activate(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class ActivateDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateDocument
{
    /**
     * A fixed serial version keeps serialized instances readable even after the class shape
     * changes; without it, the JVM would derive a value from the class.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The library passes in the schema type when it instantiates this class for an activate
     * document, and that type decides which schema rules the content follows.
     */
    public ActivateDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Namespace and local name together identify the child; find and add both use this one
     * constant, so they always target the same element.
     */
    private static final javax.xml.namespace.QName ACTIVATE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "activate");
    
    
    /**
     * Gets the "activate" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateDocument.Activate getActivate()
    {
        // Every read and write locks the monitor shared by the whole document, so threads working
        // through different objects of one document do not interleave.
        synchronized (monitor())
        {
            // Fails with an exception if this object has been removed from its document, instead
            // of reading a detached store.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateDocument.Activate target = null;
            // Index 0 asks for the first activate child. The store returns null when there is
            // none, and that null is passed on to the caller.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateDocument.Activate)get_store().find_element_user(ACTIVATE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "activate" element
     */
    public void setActivate(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateDocument.Activate activate)
    {
        // Sets the first activate child from the argument and adds the child only when none
        // exists, so repeated calls never create a second one.
        generatedSetterHelperImpl(activate, ACTIVATE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "activate" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateDocument.Activate addNewActivate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateDocument.Activate target = null;
            // Appends a new child even if one already exists. Calling this twice gives two
            // activate children, and getActivate still returns the first of them.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateDocument.Activate)get_store().add_element_user(ACTIVATE$0);
            return target;
        }
    }
    /**
     * An XML activate(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class ActivateImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateDocument.Activate
    {
        private static final long serialVersionUID = 1L;
        
        public ActivateImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Name of the identifier child; every identifier accessor below finds or adds through it.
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    return null;
                }
                // Returns the element's text in its lexical form, with no URI parsing applied.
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
                // Typed view of the same child; it is null when the child is absent, and unlike
                // the setters this never creates one.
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
                // Example: with no identifier present, the first setIdentifier call adds one and
                // writes into it, while a second call finds that child at index 0 and overwrites
                // it, so the count stays at one.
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
                // Replaces the child's value with that of the given XmlAnyURI, rather than
                // inserting the argument object itself.
                target.set(identifier);
            }
        }
    }
}
