/*
 * Backs the assignFolderToTasksResponse document with an XMLBeans store. The outer class reads,
 * sets and appends one assignFolderToTasksResponse child, with the getter and the append running
 * under the store's monitor after checking that the object is still attached. The nested
 * AssignFolderToTasksResponseImpl declares no child accessors of its own, so its content is
 * handled only through what it inherits from the XMLBeans base class.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

/**
 * A document containing one assignFolderToTasksResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class AssignFolderToTasksResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public AssignFolderToTasksResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name used to locate the response child in the store.
     */
    private static final javax.xml.namespace.QName ASSIGNFOLDERTOTASKSRESPONSE$0 = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "assignFolderToTasksResponse");
    
    /**
     * Gets the "assignFolderToTasksResponse" element
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse getAssignFolderToTasksResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse target = null;
            // First match at position 0, or null if the document has no response element yet.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse)get_store().find_element_user(ASSIGNFOLDERTOTASKSRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "assignFolderToTasksResponse" element
     */
    @Override
    public void setAssignFolderToTasksResponse(com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse assignFolderToTasksResponse)
    {
        // Singleton mode writes to position 0, the child that getAssignFolderToTasksResponse
        // returns.
        generatedSetterHelperImpl(assignFolderToTasksResponse, ASSIGNFOLDERTOTASKSRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "assignFolderToTasksResponse" element
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse addNewAssignFolderToTasksResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse target = null;
            // Appends even when a response already exists; the getter keeps returning the first
            // one.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse)get_store().add_element_user(ASSIGNFOLDERTOTASKSRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML assignFolderToTasksResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class AssignFolderToTasksResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Only forwards the schema type to the base class; this class defines no named children of
         * its own.
         */
        public AssignFolderToTasksResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
    }
}
