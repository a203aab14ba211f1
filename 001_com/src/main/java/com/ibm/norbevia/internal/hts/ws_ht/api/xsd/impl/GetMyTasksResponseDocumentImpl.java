/*
 * An XML document type.
 * Localname: getMyTasksResponse
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksResponseDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one getMyTasksResponse(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class GetMyTasksResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksResponseDocument
{
    /**
     * Fixed serialization version for this generated binding class; the base class is what
     * actually holds the XML state.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Receives the schema type this instance represents; the base class keeps it for child-type
     * lookup and validation.
     */
    public GetMyTasksResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name used as the lookup key for every store access below; namespace and local name
     * must match the XML exactly, or lookups find nothing.
     */
    private static final javax.xml.namespace.QName GETMYTASKSRESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "getMyTasksResponse");
    
    
    /**
     * Gets the "getMyTasksResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksResponseDocument.GetMyTasksResponse getGetMyTasksResponse()
    {
        // Every read and write of the store in this class is done while holding the monitor, so it
        // cannot interleave with another thread using the same XML tree.
        synchronized (monitor())
        {
            // Rejects use of this object once it has been detached from its underlying store.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksResponseDocument.GetMyTasksResponse target = null;
            // Index 0 because the document holds at most one root element; the store returns null
            // when no such element exists.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksResponseDocument.GetMyTasksResponse)get_store().find_element_user(GETMYTASKSRESPONSE$0, 0);
            // An absent root yields null here, whereas the indexed taskAbstract getter below
            // throws instead.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getMyTasksResponse" element
     */
    public void setGetMyTasksResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksResponseDocument.GetMyTasksResponse getMyTasksResponse)
    {
        // The singleton setter helper targets slot 0, creating the element first if it is absent,
        // and it handles its own locking.
        generatedSetterHelperImpl(getMyTasksResponse, GETMYTASKSRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getMyTasksResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksResponseDocument.GetMyTasksResponse addNewGetMyTasksResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksResponseDocument.GetMyTasksResponse target = null;
            // Appends a new empty child and returns it live, so filling in the returned object
            // edits this document directly.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksResponseDocument.GetMyTasksResponse)get_store().add_element_user(GETMYTASKSRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML getMyTasksResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetMyTasksResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksResponseDocument.GetMyTasksResponse
    {
        private static final long serialVersionUID = 1L;
        
        public GetMyTasksResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Name of the repeated child element; it is the only child name this type reads or writes.
         */
        private static final javax.xml.namespace.QName TASKABSTRACT$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "taskAbstract");
        
        
        /**
         * Gets array of all "taskAbstract" elements
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TTask[] getTaskAbstractArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Matching children are collected in document order, then copied into an array of
                // exactly that size; no matches gives a zero-length array rather than null.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(TASKABSTRACT$0, targetList);
                com.ibm.norbevia.internal.hts.ws_ht.api.TTask[] result = new com.ibm.norbevia.internal.hts.ws_ht.api.TTask[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "taskAbstract" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TTask getTaskAbstractArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.TTask target = null;
                // Index i counts only taskAbstract children; with three of them, i = 3 finds
                // nothing and falls through to the exception.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.TTask)get_store().find_element_user(TASKABSTRACT$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "taskAbstract" element
         */
        public int sizeOfTaskAbstractArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts only taskAbstract children, so this is the valid upper bound (exclusive)
                // for the indexed methods.
                return get_store().count_elements(TASKABSTRACT$0);
            }
        }
        
        /**
         * Sets array of all "taskAbstract" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setTaskAbstractArray(com.ibm.norbevia.internal.hts.ws_ht.api.TTask[] taskAbstractArray)
        {
            check_orphaned();
            // Makes the sequence of taskAbstract elements match the given array in length and
            // order, so an array of two leaves exactly two elements.
            arraySetterHelper(taskAbstractArray, TASKABSTRACT$0);
        }
        
        /**
         * Sets ith "taskAbstract" element
         */
        public void setTaskAbstractArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TTask taskAbstract)
        {
            // The array-item kind overwrites the existing ith element and does not append, so i
            // must already be below sizeOfTaskAbstractArray() or an IndexOutOfBoundsException
            // results.
            generatedSetterHelperImpl(taskAbstract, TASKABSTRACT$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "taskAbstract" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TTask insertNewTaskAbstract(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.TTask target = null;
                // Later elements shift up by one; inserting at 1 into [a, b] gives [a, new, b],
                // and the new element comes back empty and live.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.TTask)get_store().insert_element_user(TASKABSTRACT$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "taskAbstract" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TTask addNewTaskAbstract()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.TTask target = null;
                // The new element becomes the last taskAbstract, at index
                // sizeOfTaskAbstractArray() - 1.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.TTask)get_store().add_element_user(TASKABSTRACT$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "taskAbstract" element
         */
        public void removeTaskAbstract(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later elements shift down by one, so an index held from before this call can
                // refer to a different element afterwards.
                get_store().remove_element(TASKABSTRACT$0, i);
            }
        }
    }
}
