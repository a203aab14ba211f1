/*
 * Backs the assignFolderToTasks document with an XMLBeans store. The outer class holds one
 * assignFolderToTasks child, and the nested AssignFolderToTasksImpl holds a single taskIds list
 * element and a repeating folderAction element. The single children are read and written at
 * position 0. folderAction is handled as an indexed sequence that can be read whole or by index,
 * counted, replaced, inserted into, appended to and removed from. Accessors work on the shared
 * store after checking that the object is still attached, and most also take the store's monitor.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

/**
 * A document containing one assignFolderToTasks(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class AssignFolderToTasksDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument
{
    private static final long serialVersionUID = 1L;
    
    public AssignFolderToTasksDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the document's root child; the three accessors below all look it up by
     * this name.
     */
    private static final javax.xml.namespace.QName ASSIGNFOLDERTOTASKS$0 = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "assignFolderToTasks");
    
    /**
     * Gets the "assignFolderToTasks" element
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks getAssignFolderToTasks()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks target = null;
            // First matching child or null; any extra children are ignored here.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks)get_store().find_element_user(ASSIGNFOLDERTOTASKS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "assignFolderToTasks" element
     */
    @Override
    public void setAssignFolderToTasks(com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks assignFolderToTasks)
    {
        // Singleton mode writes the slot at position 0 that getAssignFolderToTasks reads.
        generatedSetterHelperImpl(assignFolderToTasks, ASSIGNFOLDERTOTASKS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "assignFolderToTasks" element
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks addNewAssignFolderToTasks()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks target = null;
            // Appends unconditionally; a second call leaves two children, and the getter keeps
            // returning the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks)get_store().add_element_user(ASSIGNFOLDERTOTASKS$0);
            return target;
        }
    }
    /**
     * An XML assignFolderToTasks(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class AssignFolderToTasksImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks
    {
        private static final long serialVersionUID = 1L;
        
        public AssignFolderToTasksImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Names for the taskIds and folderAction children; folderAction is the repeating one,
         * addressed by index in the methods below.
         */
        private static final javax.xml.namespace.QName TASKIDS$0 = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "taskIds");
        private static final javax.xml.namespace.QName FOLDERACTION$2 = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "folderAction");
        
        /**
         * Gets the "taskIds" element
         */
        @Override
        public com.ibm.norbevia.internal.hts.ws_ht.api.ext.TaskIdList getTaskIds()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.TaskIdList target = null;
                // First taskIds child, returned as the TaskIdList object, or null when missing.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TaskIdList)get_store().find_element_user(TASKIDS$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "taskIds" element
         */
        @Override
        public void setTaskIds(com.ibm.norbevia.internal.hts.ws_ht.api.ext.TaskIdList taskIds)
        {
            // Singleton mode targets position 0, the taskIds child that getTaskIds reads.
            generatedSetterHelperImpl(taskIds, TASKIDS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "taskIds" element
         */
        @Override
        public com.ibm.norbevia.internal.hts.ws_ht.api.ext.TaskIdList addNewTaskIds()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.TaskIdList target = null;
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TaskIdList)get_store().add_element_user(TASKIDS$0);
                return target;
            }
        }
        
        /**
         * Gets array of all "folderAction" elements
         */
        @Override
        public com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction[] getFolderActionArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Collects every folderAction child in document order into a temporary list, then
                // copies it into an array of matching size. With no children the result is an
                // empty array, never null.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(FOLDERACTION$2, targetList);
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction[] result = new com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "folderAction" element
         */
        @Override
        public com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction getFolderActionArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction target = null;
                // The index is zero-based and counts folderAction children only. With two
                // children, i = 2 finds nothing, and the null check below turns that into
                // IndexOutOfBoundsException.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction)get_store().find_element_user(FOLDERACTION$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "folderAction" element
         */
        @Override
        public int sizeOfFolderActionArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts the folderAction children; valid indexes for the indexed get, set and
                // remove run from 0 to this count minus one.
                return get_store().count_elements(FOLDERACTION$2);
            }
        }
        
        /**
         * Sets array of all "folderAction" element
         */
        @Override
        public void setFolderActionArray(com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction[] folderActionArray)
        {
            check_orphaned();
            // arraySetterHelper makes the folderAction children match the given array as a whole.
            arraySetterHelper(folderActionArray, FOLDERACTION$2);
        }
        
        /**
         * Sets ith "folderAction" element
         */
        @Override
        public void setFolderActionArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction folderAction)
        {
            // Array-item mode addresses the existing ith folderAction child, the same one that
            // getFolderActionArray(i) returns.
            generatedSetterHelperImpl(folderAction, FOLDERACTION$2, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "folderAction" element
         */
        @Override
        public com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction insertNewFolderAction(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction target = null;
                // Inserts before the element now at index i and shifts later ones up: with
                // children A, B, C, inserting at 1 gives A, new, B, C.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction)get_store().insert_element_user(FOLDERACTION$2, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "folderAction" element
         */
        @Override
        public com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction addNewFolderAction()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction target = null;
                // Appends after the last folderAction child, so the new element's index equals the
                // size before the call.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction)get_store().add_element_user(FOLDERACTION$2);
                return target;
            }
        }
        
        /**
         * Removes the ith "folderAction" element
         */
        @Override
        public void removeFolderAction(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the ith child and shifts later ones down: removing index 0 from A, B, C
                // leaves B, C, so any indexes a caller is holding now point one place off.
                get_store().remove_element(FOLDERACTION$2, i);
            }
        }
    }
}
