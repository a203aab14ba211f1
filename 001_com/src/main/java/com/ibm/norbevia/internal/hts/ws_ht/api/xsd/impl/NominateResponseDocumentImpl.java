/*
 * An XML document type.
 * Localname: nominateResponse
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateResponseDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one nominateResponse(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class NominateResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateResponseDocument
{
    /**
     * Serial version for the serializable base class, held at 1.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The XMLBeans type system supplies the schema type; the base class keeps it and provides the
     * store and locking used by the accessors below.
     */
    public NominateResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Root child name; the getter, the setter and addNewNominateResponse all look up or insert
     * under it.
     */
    private static final javax.xml.namespace.QName NOMINATERESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "nominateResponse");
    
    
    /**
     * Gets the "nominateResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateResponseDocument.NominateResponse getNominateResponse()
    {
        // Store access runs under the tree's shared monitor, so it does not interleave with other
        // threads changing the same document.
        synchronized (monitor())
        {
            // Throws when this object has been detached from its tree, before the store is used.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateResponseDocument.NominateResponse target = null;
            // Only the first nominateResponse child, at index 0, is returned; an absent one gives
            // null.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateResponseDocument.NominateResponse)get_store().find_element_user(NOMINATERESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "nominateResponse" element
     */
    public void setNominateResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateResponseDocument.NominateResponse nominateResponse)
    {
        // The base helper fills the first existing nominateResponse element or adds one, so
        // repeated calls keep one element.
        generatedSetterHelperImpl(nominateResponse, NOMINATERESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "nominateResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateResponseDocument.NominateResponse addNewNominateResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateResponseDocument.NominateResponse target = null;
            // Appends unconditionally, so an existing response element is kept and a second one is
            // added after it.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateResponseDocument.NominateResponse)get_store().add_element_user(NOMINATERESPONSE$0);
            return target;
        }
    }
    /**
     * An XML nominateResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class NominateResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateResponseDocument.NominateResponse
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Declares no child accessors of its own; the element is handled as a whole through the
         * outer document's getter, setter and addNewNominateResponse.
         */
        public NominateResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        
    }
}
