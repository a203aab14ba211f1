/*
 * An XML document type.
 * Localname: delegateResponse
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one delegateResponse(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class DelegateResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument
{
    /**
     * Fixed serialization version; a change to it makes instances serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type is passed to the XMLBeans base class, which uses it to resolve this
     * document's element names and content model.
     */
    public DelegateResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the delegateResponse root element, used for every lookup, set and append.
     */
    private static final javax.xml.namespace.QName DELEGATERESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "delegateResponse");
    
    
    /**
     * Gets the "delegateResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse getDelegateResponse()
    {
        // Store access runs under the document's shared monitor, so threads working on the same
        // tree do not interleave reads and writes.
        synchronized (monitor())
        {
            // Throws if this bean has been detached from its document.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse target = null;
            // Index 0 selects the first delegateResponse child; null is passed on when it is
            // absent.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse)get_store().find_element_user(DELEGATERESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "delegateResponse" element
     */
    public void setDelegateResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse delegateResponse)
    {
        // The singleton helper reuses or creates the child at index 0, so repeated sets keep one
        // root element.
        generatedSetterHelperImpl(delegateResponse, DELEGATERESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "delegateResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse addNewDelegateResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse target = null;
            // Appends unconditionally, so a second call creates a second delegateResponse while
            // the getter still returns the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse)get_store().add_element_user(DELEGATERESPONSE$0);
            return target;
        }
    }
    /**
     * An XML delegateResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class DelegateResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Body with no child accessors; it is built by XMLBeans from its schema type like the
         * outer document.
         */
        public DelegateResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        
    }
}
