/*
 * Binds the updateTaskDetailsResponse XML element to Java through an XMLBeans store. The outer
 * type reads, writes or appends that single root element, and the nested type stands for its
 * content. Reads and appends take the monitor() lock and check that the object is still attached
 * before touching the store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

/**
 * An XML document.
 * The global element whose type is this type is:
 * updateTaskDetailsResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext)
 * This is a complex type.
 */
public class UpdateTaskDetailsResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsResponseDocument
{
    
    /**
     * Hands the schema type to XmlComplexContentImpl, which binds this document object to it.
     */
    public UpdateTaskDetailsResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }

    private static final long serialVersionUID = 1L;

    /**
     * The root is matched by namespace and local name together, so a response element in any other
     * namespace is not found.
     */
    private static final javax.xml.namespace.QName UPDATETASKDETAILSRESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "updateTaskDetailsResponse");
    
    
    /**
     * Gets the "updateTaskDetailsResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsResponseDocument.UpdateTaskDetailsResponse getUpdateTaskDetailsResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsResponseDocument.UpdateTaskDetailsResponse target = null;
            // Index 0 selects the first response element; with none present the getter returns
            // null.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsResponseDocument.UpdateTaskDetailsResponse)get_store().find_element_user(UPDATETASKDETAILSRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "updateTaskDetailsResponse" element
     */
    public void setUpdateTaskDetailsResponse(com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsResponseDocument.UpdateTaskDetailsResponse updateTaskDetailsResponse)
    {
        // Writes into the response element at index 0, creating it first when the document is
        // empty, so repeated calls keep a single root.
        generatedSetterHelperImpl(updateTaskDetailsResponse, UPDATETASKDETAILSRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "updateTaskDetailsResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsResponseDocument.UpdateTaskDetailsResponse addNewUpdateTaskDetailsResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsResponseDocument.UpdateTaskDetailsResponse target = null;
            // Always appends; after a set followed by an addNew the document holds two response
            // elements, and the getter still returns the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsResponseDocument.UpdateTaskDetailsResponse)get_store().add_element_user(UPDATETASKDETAILSRESPONSE$0);
            return target;
        }
    }
  
    
    /**
     * An XML updateTaskDetailsResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class UpdateTaskDetailsResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsResponseDocument.UpdateTaskDetailsResponse
    {
        private static final long serialVersionUID = 1L;

        /**
         * The nested type declares no accessors of its own, so a response object offers only what
         * XmlComplexContentImpl provides.
         */
        public UpdateTaskDetailsResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
    }
}
