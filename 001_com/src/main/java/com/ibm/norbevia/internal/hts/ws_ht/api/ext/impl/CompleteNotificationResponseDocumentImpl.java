/*
 * An XML document type.
 * Localname: completeNotificationResponse
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationResponseDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;
/**
 * A document containing one completeNotificationResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class CompleteNotificationResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationResponseDocument
{
    /**
     * Fixed serialization version for this document class; serialized copies made by one build
     * only stay readable by another while this value matches.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Called by the XmlBeans type system with the schema type for the completeNotificationResponse
     * document, which the base class keeps to bind the content it holds.
     */
    public CompleteNotificationResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Name of the only root child, matched by namespace and local name together, so a root element
     * from another namespace is not found by the getter.
     */
    private static final javax.xml.namespace.QName COMPLETENOTIFICATIONRESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "completeNotificationResponse");
    
    
    /**
     * Gets the "completeNotificationResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationResponseDocument.CompleteNotificationResponse getCompleteNotificationResponse()
    {
        // The lock is the store's shared monitor, not this object, so calls on any object of the
        // same document wait for each other.
        synchronized (monitor())
        {
            // Fails with the library's disconnected-value error when this object was removed from
            // its document, instead of working on a store it no longer owns.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationResponseDocument.CompleteNotificationResponse target = null;
            // Index 0 is the first matching root child; what comes back is bound to the document,
            // so edits made through it show up here.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationResponseDocument.CompleteNotificationResponse)get_store().find_element_user(COMPLETENOTIFICATIONRESPONSE$0, 0);
            if (target == null)
            {
                // Null signals a document with no root element yet, such as one built empty and
                // never filled.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "completeNotificationResponse" element
     */
    public void setCompleteNotificationResponse(com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationResponseDocument.CompleteNotificationResponse completeNotificationResponse)
    {
        // With the singleton kind the helper writes into the first existing root element, creating
        // it when there is none, and takes its content from the argument.
        generatedSetterHelperImpl(completeNotificationResponse, COMPLETENOTIFICATIONRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "completeNotificationResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationResponseDocument.CompleteNotificationResponse addNewCompleteNotificationResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationResponseDocument.CompleteNotificationResponse target = null;
            // Appends unconditionally; if a root already exists the new one follows it, while the
            // getter keeps returning the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationResponseDocument.CompleteNotificationResponse)get_store().add_element_user(COMPLETENOTIFICATIONRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML completeNotificationResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class CompleteNotificationResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationResponseDocument.CompleteNotificationResponse
    {
        /**
         * Serialization version for the nested element class, kept apart from the document's own.
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * The response element gets only this constructor and no accessors, so whatever content it
         * carries is reachable only through the generic XmlObject methods.
         */
        public CompleteNotificationResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        
    }
}
