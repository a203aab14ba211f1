/*
 * An XML document type.
 * Localname: deleteFaultResponse
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultResponseDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one deleteFaultResponse(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class DeleteFaultResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultResponseDocument
{
    /**
     * Fixed serial version for this response document wrapper.
     */
    private static final long serialVersionUID = 1L;
    
    public DeleteFaultResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // The schema type of the fault response document goes to the base class.
        super(sType);
    }
    
    /**
     * Root element name for the fault response, shared by the getter and the addNew method.
     */
    private static final javax.xml.namespace.QName DELETEFAULTRESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "deleteFaultResponse");
    
    
    /**
     * Gets the "deleteFaultResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultResponseDocument.DeleteFaultResponse getDeleteFaultResponse()
    {
        synchronized (monitor())
        {
            // Refuses to work on a detached object, before the store is read under the lock.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultResponseDocument.DeleteFaultResponse target = null;
            // Returns the first response element or null, without creating anything.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultResponseDocument.DeleteFaultResponse)get_store().find_element_user(DELETEFAULTRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "deleteFaultResponse" element
     */
    public void setDeleteFaultResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultResponseDocument.DeleteFaultResponse deleteFaultResponse)
    {
        // Singleton setter at index 0, so it updates the existing element instead of appending a
        // second.
        generatedSetterHelperImpl(deleteFaultResponse, DELETEFAULTRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "deleteFaultResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultResponseDocument.DeleteFaultResponse addNewDeleteFaultResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultResponseDocument.DeleteFaultResponse target = null;
            // Appends each time it is called, even if a response element is already present.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultResponseDocument.DeleteFaultResponse)get_store().add_element_user(DELETEFAULTRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML deleteFaultResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class DeleteFaultResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultResponseDocument.DeleteFaultResponse
    {
        /**
         * Serial version for the inner response content type.
         */
        private static final long serialVersionUID = 1L;
        
        public DeleteFaultResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // The inner type declares no accessors, so it serves only as a typed empty response
            // element here.
            super(sType);
        }
        
        
    }
}
