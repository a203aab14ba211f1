/*
 * An XML document type.
 * Localname: activateResponse
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateResponseDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one activateResponse(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class ActivateResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateResponseDocument
{
    /**
     * A fixed serial version keeps serialized instances compatible even when the class changes.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The library supplies the schema type when it creates this wrapper for an activateResponse
     * document.
     */
    public ActivateResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Namespace plus local name used both to find and to add the activateResponse child.
     */
    private static final javax.xml.namespace.QName ACTIVATERESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "activateResponse");
    
    
    /**
     * Gets the "activateResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateResponseDocument.ActivateResponse getActivateResponse()
    {
        // Locks the document-wide monitor and then checks that this object is still attached
        // before it reads the store.
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateResponseDocument.ActivateResponse target = null;
            // Looks up the first activateResponse child; the result is null when the document has
            // none.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateResponseDocument.ActivateResponse)get_store().find_element_user(ACTIVATERESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "activateResponse" element
     */
    public void setActivateResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateResponseDocument.ActivateResponse activateResponse)
    {
        // Writes the argument's content into the first child and creates that child when it is
        // missing, so calling it again replaces the content rather than adding a child.
        generatedSetterHelperImpl(activateResponse, ACTIVATERESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "activateResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateResponseDocument.ActivateResponse addNewActivateResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateResponseDocument.ActivateResponse target = null;
            // Always appends a new empty child; using it on a document that already has one leaves
            // two, and the getter sees only the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateResponseDocument.ActivateResponse)get_store().add_element_user(ACTIVATERESPONSE$0);
            return target;
        }
    }
    /**
     * An XML activateResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class ActivateResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateResponseDocument.ActivateResponse
    {
        /**
         * Fixed serial version for the inner element type.
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * The response element defines no accessors of its own here, so this class has only a
         * constructor and whatever XmlComplexContentImpl provides.
         */
        public ActivateResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        
    }
}
