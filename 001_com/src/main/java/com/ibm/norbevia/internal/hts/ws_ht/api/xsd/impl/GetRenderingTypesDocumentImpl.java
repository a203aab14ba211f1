/*
 * An XML document type.
 * Localname: getRenderingTypes
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one getRenderingTypes(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class GetRenderingTypesDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Called by the XMLBeans type system with the schema type of the getRenderingTypes document.
     */
    public GetRenderingTypesDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the single root child; lookups in the store match on both namespace and
     * local name.
     */
    private static final javax.xml.namespace.QName GETRENDERINGTYPES$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "getRenderingTypes");
    
    
    /**
     * Gets the "getRenderingTypes" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesDocument.GetRenderingTypes getGetRenderingTypes()
    {
        // Locking the shared monitor keeps the lookup consistent with writers working on the same
        // document.
        synchronized (monitor())
        {
            // Throws if this object has already been detached from its document, before the store
            // is read.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesDocument.GetRenderingTypes target = null;
            // Looks only at index 0; a missing element yields null rather than an exception.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesDocument.GetRenderingTypes)get_store().find_element_user(GETRENDERINGTYPES$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getRenderingTypes" element
     */
    public void setGetRenderingTypes(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesDocument.GetRenderingTypes getRenderingTypes)
    {
        // Overwrites the first root child or creates it, keeping at most one in the document.
        generatedSetterHelperImpl(getRenderingTypes, GETRENDERINGTYPES$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getRenderingTypes" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesDocument.GetRenderingTypes addNewGetRenderingTypes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesDocument.GetRenderingTypes target = null;
            // Always appends, so a second call without removing the first child produces two root
            // children with this name.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesDocument.GetRenderingTypes)get_store().add_element_user(GETRENDERINGTYPES$0);
            return target;
        }
    }
    /**
     * An XML getRenderingTypes(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetRenderingTypesImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesDocument.GetRenderingTypes
    {
        private static final long serialVersionUID = 1L;
        
        public GetRenderingTypesImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Name of the identifier child; its typed form is anyURI, while the plain accessors treat
         * it as text.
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
                // Reads the first identifier element only; extra identifier elements, if any, are
                // ignored.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    return null;
                }
                // getStringValue returns the element's text as a Java string with no URI parsing,
                // so malformed URIs pass through unchanged.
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
                // Hands back the live typed object from the store, so setting a value on it
                // changes this document; null when the element is absent.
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
                // Find-or-create: calling setIdentifier twice, first with one value and then with
                // a second, leaves a single identifier element holding the second value rather
                // than two elements.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    // Only reached when no identifier exists yet, so the new element becomes the
                    // first and only one.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IDENTIFIER$0);
                }
                // The string is stored as the element's text; the anyURI type is not checked at
                // this point.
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
                // Same find-or-create step as the string setter, so this also never produces a
                // second identifier element.
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                // set copies the value of the given XmlAnyURI into the element held by this store;
                // the argument itself is not attached to this document.
                target.set(identifier);
            }
        }
    }
}
