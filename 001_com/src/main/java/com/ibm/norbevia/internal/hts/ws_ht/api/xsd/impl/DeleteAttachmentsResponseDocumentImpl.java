/*
 * An XML document type.
 * Localname: deleteAttachmentsResponse
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one deleteAttachmentsResponse(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class DeleteAttachmentsResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument
{
    /**
     * Fixed serial version for this document wrapper, matching the pattern of the other document
     * types in the package.
     */
    private static final long serialVersionUID = 1L;
    
    public DeleteAttachmentsResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // Hands the schema type of the response document to the base class.
        super(sType);
    }
    
    /**
     * Name of the root response element; the getter and addNew method both look up or insert
     * children under this exact qualified name.
     */
    private static final javax.xml.namespace.QName DELETEATTACHMENTSRESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "deleteAttachmentsResponse");
    
    
    /**
     * Gets the "deleteAttachmentsResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse getDeleteAttachmentsResponse()
    {
        synchronized (monitor())
        {
            // Stops with an exception if this wrapper is no longer attached to a store, before the
            // store is queried.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse target = null;
            // Looks only at the first matching child; any later duplicates created through
            // addNewDeleteAttachmentsResponse are not reachable here.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse)get_store().find_element_user(DELETEATTACHMENTSRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "deleteAttachmentsResponse" element
     */
    public void setDeleteAttachmentsResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse deleteAttachmentsResponse)
    {
        // Targets the single element at index 0 instead of appending, so calling it twice still
        // leaves one response element.
        generatedSetterHelperImpl(deleteAttachmentsResponse, DELETEATTACHMENTSRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "deleteAttachmentsResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse addNewDeleteAttachmentsResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse target = null;
            // Appends a new empty response element each call, without checking for an existing
            // one.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse)get_store().add_element_user(DELETEATTACHMENTSRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML deleteAttachmentsResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class DeleteAttachmentsResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse
    {
        /**
         * Separate serial version for the inner response content type.
         */
        private static final long serialVersionUID = 1L;
        
        public DeleteAttachmentsResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // The inner response type declares no accessors of its own, so an instance carries no
            // child data beyond what the generic XmlObject interface exposes.
            super(sType);
        }
        
        
    }
}
