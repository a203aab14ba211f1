/*
 * An XML document type.
 * Localname: getRenderingResponse
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingResponseDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one getRenderingResponse(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class GetRenderingResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Called by the XMLBeans type system with the schema type this instance stands for; sType
     * decides which child elements and value types the underlying store accepts.
     */
    public GetRenderingResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name used to find, add and replace the single root child in the store; both the
     * namespace and the local part must match for any of the accessors below to see the element.
     */
    private static final javax.xml.namespace.QName GETRENDERINGRESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "getRenderingResponse");
    
    
    /**
     * Gets the "getRenderingResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingResponseDocument.GetRenderingResponse getGetRenderingResponse()
    {
        // Every store access runs under the shared monitor so that readers and writers of the same
        // document see a consistent tree while the lookup is in progress.
        synchronized (monitor())
        {
            // Fails before touching the store if this object has been detached from its document,
            // so a stale reference cannot read or change a tree it no longer belongs to.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingResponseDocument.GetRenderingResponse target = null;
            // Index 0 asks for the first child with this name; the store gives back null when no
            // such element exists yet, and that null is passed straight to the caller.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingResponseDocument.GetRenderingResponse)get_store().find_element_user(GETRENDERINGRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getRenderingResponse" element
     */
    public void setGetRenderingResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingResponseDocument.GetRenderingResponse getRenderingResponse)
    {
        // The singleton setter helper overwrites the first matching element, or creates it when it
        // is absent, so repeated calls keep at most one such child instead of adding more.
        generatedSetterHelperImpl(getRenderingResponse, GETRENDERINGRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getRenderingResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingResponseDocument.GetRenderingResponse addNewGetRenderingResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingResponseDocument.GetRenderingResponse target = null;
            // add_element_user appends, so calling this while an element already exists leaves two
            // children with the same name; use the setter when the aim is to replace the existing
            // one.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingResponseDocument.GetRenderingResponse)get_store().add_element_user(GETRENDERINGRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML getRenderingResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetRenderingResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingResponseDocument.GetRenderingResponse
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Same construction path as the document class: the type system supplies the schema type
         * of the nested element.
         */
        public GetRenderingResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Name of the rendering child; its accessors type it as a plain XmlObject, so whatever
         * content it holds is handled without a specific binding.
         */
        private static final javax.xml.namespace.QName RENDERING$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "rendering");
        
        
        /**
         * Gets the "rendering" element
         */
        public org.apache.xmlbeans.XmlObject getRendering()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlObject target = null;
                // Returns the live child object from the store, so changes made through it are
                // written into this document; null means no rendering element exists.
                target = (org.apache.xmlbeans.XmlObject)get_store().find_element_user(RENDERING$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "rendering" element
         */
        public void setRendering(org.apache.xmlbeans.XmlObject rendering)
        {
            // Replaces the content of the first rendering element with a copy of the given object,
            // or creates that element when there is none.
            generatedSetterHelperImpl(rendering, RENDERING$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "rendering" element
         */
        public org.apache.xmlbeans.XmlObject addNewRendering()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlObject target = null;
                // Appends an empty rendering element that the caller is expected to fill through
                // the returned object.
                target = (org.apache.xmlbeans.XmlObject)get_store().add_element_user(RENDERING$0);
                return target;
            }
        }
    }
}
