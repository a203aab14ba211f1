/*
 * An XML document type.
 * Localname: addAttachmentResponse
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentResponseDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one addAttachmentResponse(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class AddAttachmentResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentResponseDocument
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
    public AddAttachmentResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name used by the getter, setter and appender; namespace and local part must match
     * the schema exactly, or the store will not find the root element.
     */
    private static final javax.xml.namespace.QName ADDATTACHMENTRESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "addAttachmentResponse");
    
    
    /**
     * Gets the "addAttachmentResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentResponseDocument.AddAttachmentResponse getAddAttachmentResponse()
    {
        // Store access runs under the document's shared monitor, so threads working on the same
        // XML tree do not interleave their reads and writes.
        synchronized (monitor())
        {
            // Throws if this bean has been detached from its document, instead of reading from a
            // store it no longer belongs to.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentResponseDocument.AddAttachmentResponse target = null;
            // Index 0 asks for the first child with this name; the store gives null when no such
            // element exists, and that null is passed on to the caller.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentResponseDocument.AddAttachmentResponse)get_store().find_element_user(ADDATTACHMENTRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "addAttachmentResponse" element
     */
    public void setAddAttachmentResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentResponseDocument.AddAttachmentResponse addAttachmentResponse)
    {
        // The singleton kind makes the helper reuse the child at index 0 if there is one and
        // create it if not, so repeated calls keep a single root element.
        generatedSetterHelperImpl(addAttachmentResponse, ADDATTACHMENTRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "addAttachmentResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentResponseDocument.AddAttachmentResponse addNewAddAttachmentResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentResponseDocument.AddAttachmentResponse target = null;
            // Always appends, even when an element is already present, so calling this twice
            // leaves two children with the same name; getAddAttachmentResponse then still returns
            // the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentResponseDocument.AddAttachmentResponse)get_store().add_element_user(ADDATTACHMENTRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML addAttachmentResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class AddAttachmentResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentResponseDocument.AddAttachmentResponse
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Element-only body with no child accessors; it is built by XMLBeans from its schema type
         * like the outer document.
         */
        public AddAttachmentResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        
    }
}
