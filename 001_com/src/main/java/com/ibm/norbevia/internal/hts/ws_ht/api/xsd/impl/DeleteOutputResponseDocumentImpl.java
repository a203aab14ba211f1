/*
 * An XML document type.
 * Localname: deleteOutputResponse
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputResponseDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one deleteOutputResponse(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class DeleteOutputResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputResponseDocument
{
    /**
     * Fixed serial version for this response document wrapper.
     */
    private static final long serialVersionUID = 1L;
    
    public DeleteOutputResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // The output response document's schema type is passed to the base class.
        super(sType);
    }
    
    /**
     * Root element name for the output deletion response.
     */
    private static final javax.xml.namespace.QName DELETEOUTPUTRESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "deleteOutputResponse");
    
    
    /**
     * Gets the "deleteOutputResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputResponseDocument.DeleteOutputResponse getDeleteOutputResponse()
    {
        synchronized (monitor())
        {
            // Checks the object is still attached before reading the store under the monitor.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputResponseDocument.DeleteOutputResponse target = null;
            // First matching child or null; later duplicates are not visible through this getter.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputResponseDocument.DeleteOutputResponse)get_store().find_element_user(DELETEOUTPUTRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "deleteOutputResponse" element
     */
    public void setDeleteOutputResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputResponseDocument.DeleteOutputResponse deleteOutputResponse)
    {
        // Writes into the one element at index 0 instead of appending a new one.
        generatedSetterHelperImpl(deleteOutputResponse, DELETEOUTPUTRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "deleteOutputResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputResponseDocument.DeleteOutputResponse addNewDeleteOutputResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputResponseDocument.DeleteOutputResponse target = null;
            // Appends a new empty response element on every call.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputResponseDocument.DeleteOutputResponse)get_store().add_element_user(DELETEOUTPUTRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML deleteOutputResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class DeleteOutputResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputResponseDocument.DeleteOutputResponse
    {
        /**
         * Serial version for the inner response content type.
         */
        private static final long serialVersionUID = 1L;
        
        public DeleteOutputResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // No accessors follow, so the inner response type holds no child data reachable
            // through this class.
            super(sType);
        }
        
        
    }
}
