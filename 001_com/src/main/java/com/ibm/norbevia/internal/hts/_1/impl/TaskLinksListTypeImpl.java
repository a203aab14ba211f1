/*
 * XML Type:  TaskLinksListType
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.TaskLinksListType
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * An XML TaskLinksListType(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1).
 *
 * This is a complex type.
 */
public class TaskLinksListTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.TaskLinksListType
{
    private static final long serialVersionUID = 1L;
    
    public TaskLinksListTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName TASKLINK$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "taskLink");
    
    
    /**
     * Gets array of all "taskLink" elements
     */
    public com.ibm.norbevia.internal.hts._1.TaskLinkType[] getTaskLinkArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Collects all taskLink elements in document order into a new array; the result has
            // length zero when there are none.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(TASKLINK$0, targetList);
            com.ibm.norbevia.internal.hts._1.TaskLinkType[] result = new com.ibm.norbevia.internal.hts._1.TaskLinkType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "taskLink" element
     */
    public com.ibm.norbevia.internal.hts._1.TaskLinkType getTaskLinkArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.TaskLinkType target = null;
            // Unlike the single-element getters, which return null, an index with no element
            // behind it throws here, for example index 3 when only three links exist.
            target = (com.ibm.norbevia.internal.hts._1.TaskLinkType)get_store().find_element_user(TASKLINK$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "taskLink" element
     */
    public int sizeOfTaskLinkArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The count is read under the monitor, but it can change before a caller uses it for
            // indexing.
            return get_store().count_elements(TASKLINK$0);
        }
    }
    
    /**
     * Sets array of all "taskLink" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setTaskLinkArray(com.ibm.norbevia.internal.hts._1.TaskLinkType[] taskLinkArray)
    {
        check_orphaned();
        // Replaces the whole taskLink sequence with the contents of the given array.
        arraySetterHelper(taskLinkArray, TASKLINK$0);
    }
    
    /**
     * Sets ith "taskLink" element
     */
    public void setTaskLinkArray(int i, com.ibm.norbevia.internal.hts._1.TaskLinkType taskLink)
    {
        // The array-item kind overwrites the existing ith element; it does not append a new one.
        generatedSetterHelperImpl(taskLink, TASKLINK$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "taskLink" element
     */
    public com.ibm.norbevia.internal.hts._1.TaskLinkType insertNewTaskLink(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.TaskLinkType target = null;
            // Inserts before the current ith element and shifts later ones up: with three links,
            // insertNewTaskLink(1) moves the old second link to index 2.
            target = (com.ibm.norbevia.internal.hts._1.TaskLinkType)get_store().insert_element_user(TASKLINK$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "taskLink" element
     */
    public com.ibm.norbevia.internal.hts._1.TaskLinkType addNewTaskLink()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.TaskLinkType target = null;
            target = (com.ibm.norbevia.internal.hts._1.TaskLinkType)get_store().add_element_user(TASKLINK$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "taskLink" element
     */
    public void removeTaskLink(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later elements shift down by one, so removing by rising index inside a loop skips
            // every other element.
            get_store().remove_element(TASKLINK$0, i);
        }
    }
}
