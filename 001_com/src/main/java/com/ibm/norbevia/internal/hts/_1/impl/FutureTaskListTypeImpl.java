/*
 * XML Type:  FutureTaskListType
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.FutureTaskListType
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * An XML FutureTaskListType(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1).
 *
 * This is a complex type.
 */
public class FutureTaskListTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.FutureTaskListType
{
    private static final long serialVersionUID = 1L;
    
    public FutureTaskListTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Lookups match namespace and local name exactly; any mismatch with the instance document
     * makes every accessor see zero tasks.
     */
    private static final javax.xml.namespace.QName FUTURETASK$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "futureTask");
    
    
    /**
     * Gets array of all "futureTask" elements
     */
    public com.ibm.norbevia.internal.hts._1.FutureTaskType[] getFutureTaskArray()
    {
        // Locks on monitor() so the find and copy do not interleave with other synchronized
        // accessors of this document.
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(FUTURETASK$0, targetList);
            // Zero tasks yields an empty array, never null; the array is a snapshot, while each
            // element in it stays live in the document.
            com.ibm.norbevia.internal.hts._1.FutureTaskType[] result = new com.ibm.norbevia.internal.hts._1.FutureTaskType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "futureTask" element
     */
    public com.ibm.norbevia.internal.hts._1.FutureTaskType getFutureTaskArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.FutureTaskType target = null;
            target = (com.ibm.norbevia.internal.hts._1.FutureTaskType)get_store().find_element_user(FUTURETASK$0, i);
            // The store gives null for an index outside 0..size-1; raising here keeps null out of
            // the indexed view.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "futureTask" element
     */
    public int sizeOfFutureTaskArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(FUTURETASK$0);
        }
    }
    
    /**
     * Sets array of all "futureTask" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setFutureTaskArray(com.ibm.norbevia.internal.hts._1.FutureTaskType[] futureTaskArray)
    {
        check_orphaned();
        arraySetterHelper(futureTaskArray, FUTURETASK$0);
    }
    
    /**
     * Sets ith "futureTask" element
     */
    public void setFutureTaskArray(int i, com.ibm.norbevia.internal.hts._1.FutureTaskType futureTask)
    {
        // Replaces the element already at index i rather than appending a new one.
        generatedSetterHelperImpl(futureTask, FUTURETASK$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "futureTask" element
     */
    public com.ibm.norbevia.internal.hts._1.FutureTaskType insertNewFutureTask(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.FutureTaskType target = null;
            // Elements from i onward shift up by one: with three tasks, inserting at 1 moves the
            // old index 1 to index 2.
            target = (com.ibm.norbevia.internal.hts._1.FutureTaskType)get_store().insert_element_user(FUTURETASK$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "futureTask" element
     */
    public com.ibm.norbevia.internal.hts._1.FutureTaskType addNewFutureTask()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.FutureTaskType target = null;
            target = (com.ibm.norbevia.internal.hts._1.FutureTaskType)get_store().add_element_user(FUTURETASK$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "futureTask" element
     */
    public void removeFutureTask(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later elements shift down by one, so removing by ascending index in a loop skips
            // every other task.
            get_store().remove_element(FUTURETASK$0, i);
        }
    }
}
