/*
 * An XML document type.
 * Localname: CreateChildTasksResponse
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksResponseDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;
/**
 * A document containing one CreateChildTasksResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class CreateChildTasksResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksResponseDocument
{
    /**
     * Serialization version for the CreateChildTasksResponse document class.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Built by the type system for the response document type, which the base class keeps.
     */
    public CreateChildTasksResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Root element name; lookup matches the namespace and exact case.
     */
    private static final javax.xml.namespace.QName CREATECHILDTASKSRESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "CreateChildTasksResponse");
    
    
    /**
     * Gets the "CreateChildTasksResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksResponseDocument.CreateChildTasksResponse getCreateChildTasksResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksResponseDocument.CreateChildTasksResponse target = null;
            // First root child, or null for a document with no root element yet.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksResponseDocument.CreateChildTasksResponse)get_store().find_element_user(CREATECHILDTASKSRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "CreateChildTasksResponse" element
     */
    public void setCreateChildTasksResponse(com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksResponseDocument.CreateChildTasksResponse createChildTasksResponse)
    {
        // Writes into the first root element, creating it if absent, using the argument as the
        // source of content.
        generatedSetterHelperImpl(createChildTasksResponse, CREATECHILDTASKSRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "CreateChildTasksResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksResponseDocument.CreateChildTasksResponse addNewCreateChildTasksResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksResponseDocument.CreateChildTasksResponse target = null;
            // Adds a root at the end without checking for an existing one.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksResponseDocument.CreateChildTasksResponse)get_store().add_element_user(CREATECHILDTASKSRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML CreateChildTasksResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class CreateChildTasksResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksResponseDocument.CreateChildTasksResponse
    {
        /**
         * Serialization version for the nested response element class.
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * Receives the response element's schema type when the type system binds it.
         */
        public CreateChildTasksResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Name of the repeated TaskId element behind every array accessor in this class.
         */
        private static final javax.xml.namespace.QName TASKID$0 = 
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "TaskId");
        
        
        /**
         * Gets array of all "TaskId" elements
         */
        public java.lang.String[] getTaskIdArray()
        {
            // Every TaskId accessor locks the shared store monitor, so a read of the whole array
            // sees a consistent list while another thread edits it.
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Collects every TaskId child in document order into targetList; with none, the
                // list stays empty and the result is a zero-length array.
                get_store().find_all_element_users(TASKID$0, targetList);
                // The array is sized from the list, so three TaskId elements give a three-slot
                // array filled by the loop at indices 0 to 2.
                java.lang.String[] result = new java.lang.String[targetList.size()];
                for (int i = 0, len = targetList.size() ; i < len ; i++)
                    result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getStringValue();
                // The strings are snapshots; changing the array afterwards does not change the
                // document.
                return result;
            }
        }
        
        /**
         * Gets ith "TaskId" element
         */
        public java.lang.String getTaskIdArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Fetches the i-th TaskId, counting only TaskId children; with three present, i =
                // 3 finds nothing.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TASKID$0, i);
                if (target == null)
                {
                    // Turns a missing element into an IndexOutOfBoundsException, so i = 3 with
                    // three TaskIds throws instead of returning null.
                    throw new IndexOutOfBoundsException();
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) array of all "TaskId" elements
         */
        public org.apache.xmlbeans.XmlString[] xgetTaskIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Same ordered collection as the string form, but the elements are kept as typed
                // XmlString objects.
                get_store().find_all_element_users(TASKID$0, targetList);
                org.apache.xmlbeans.XmlString[] result = new org.apache.xmlbeans.XmlString[targetList.size()];
                // The array holds the bound objects themselves, so setting a value on one of them
                // edits the document.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets (as xml) ith "TaskId" element
         */
        public org.apache.xmlbeans.XmlString xgetTaskIdArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed lookup of the i-th TaskId, bound to the document.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TASKID$0, i);
                if (target == null)
                {
                    // An index past the last TaskId throws rather than returning null.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "TaskId" element
         */
        public int sizeOfTaskIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The store counts only TaskId children, so the result equals the length
                // getTaskIdArray would return.
                return get_store().count_elements(TASKID$0);
            }
        }
        
        /**
         * Sets array of all "TaskId" element
         */
        public void setTaskIdArray(java.lang.String[] taskIdArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The helper makes the TaskId children match the array in length and order, adding
                // or removing elements as needed; e.g. two elements and a four-entry array leave
                // four elements.
                arraySetterHelper(taskIdArray, TASKID$0);
            }
        }
        
        /**
         * Sets ith "TaskId" element
         */
        public void setTaskIdArray(int i, java.lang.String taskId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Finds the i-th TaskId to overwrite; this setter never adds elements.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TASKID$0, i);
                if (target == null)
                {
                    // Setting an index past the end throws, so growing the list needs addTaskId or
                    // insertTaskId.
                    throw new IndexOutOfBoundsException();
                }
                // Replaces only the text of the existing element, keeping its position.
                target.setStringValue(taskId);
            }
        }
        
        /**
         * Sets (as xml) array of all "TaskId" element
         */
        public void xsetTaskIdArray(org.apache.xmlbeans.XmlString[]taskIdArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Same length-and-order matching as the string version, with each entry's content
                // taken from the given XmlString.
                arraySetterHelper(taskIdArray, TASKID$0);
            }
        }
        
        /**
         * Sets (as xml) ith "TaskId" element
         */
        public void xsetTaskIdArray(int i, org.apache.xmlbeans.XmlString taskId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Locates the existing i-th TaskId to receive the typed value.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TASKID$0, i);
                if (target == null)
                {
                    // No element at that index means an IndexOutOfBoundsException, not an append.
                    throw new IndexOutOfBoundsException();
                }
                // Copies the argument's content into the stored element.
                target.set(taskId);
            }
        }
        
        /**
         * Inserts the value as the ith "TaskId" element
         */
        public void insertTaskId(int i, java.lang.String taskId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Creates an element at position i and shifts later TaskIds down; with [a, b],
                // insertTaskId(1, "x") gives [a, x, b].
                org.apache.xmlbeans.SimpleValue target = 
                    (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(TASKID$0, i);
                // The new element is filled right after insertion, inside the same lock, so no
                // other thread sees it empty.
                target.setStringValue(taskId);
            }
        }
        
        /**
         * Appends the value as the last "TaskId" element
         */
        public void addTaskId(java.lang.String taskId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Appends after the last TaskId; with [a, b], addTaskId("c") gives [a, b, c].
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TASKID$0);
                target.setStringValue(taskId);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "TaskId" element
         */
        public org.apache.xmlbeans.XmlString insertNewTaskId(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Inserts an empty TaskId at position i and returns it so the caller can fill it;
                // until then the element holds no text.
                target = (org.apache.xmlbeans.XmlString)get_store().insert_element_user(TASKID$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "TaskId" element
         */
        public org.apache.xmlbeans.XmlString addNewTaskId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Appends an empty TaskId and returns the bound object for the caller to fill.
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(TASKID$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "TaskId" element
         */
        public void removeTaskId(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Deletes the i-th TaskId; later elements move up by one, so with [a, b, c],
                // removeTaskId(0) leaves [b, c].
                get_store().remove_element(TASKID$0, i);
            }
        }
    }
}
