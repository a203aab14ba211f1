package com.ibm.norbevia.internal.hts.ws_ht.impl;

import javax.xml.namespace.QName;

/**
 * An XML tTasks(@http://www.example.org/WS-HT.).
 *
 * This is a complex type.
 */
public class TTasksImpl extends TExtensibleElementsImpl implements com.ibm.norbevia.internal.hts.ws_ht.TTasks
{
   /**
    * Each Impl class keeps serialVersionUID at 1L, so any change to its serialized form must also
    * change this value.
    */
   private static final long serialVersionUID = 1L;
   
   public TTasksImpl(org.apache.xmlbeans.SchemaType sType)
   {
      super(sType);
   }
   
   /**
    * The element lives in the WS-HT namespace, unlike the attribute names in TToPartImpl, which
    * use an empty namespace.
    */
   private static final QName TASK_QNAME = new QName("http://www.example.org/WS-HT", "task");
   
   /**
    * Gets array of all "task" elements
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TTask[] getTaskArray()
   {
      // Every accessor locks the shared monitor so the element list cannot change between the
      // lookup and the copy.
      synchronized (monitor())
      {
         check_orphaned();
         // The list is filled in place and then copied into a typed array, so the caller gets a
         // snapshot. Later edits to the store do not change the returned array.
         java.util.List targetList = new java.util.ArrayList<>();
         get_store().find_all_element_users(TASK_QNAME, targetList);
         com.ibm.norbevia.internal.hts.ws_ht.TTask[] result = new com.ibm.norbevia.internal.hts.ws_ht.TTask[targetList.size()];
         targetList.toArray(result);
         return result;
      }
   }
   
   /**
    * Gets ith "task" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TTask getTaskArray(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TTask target = null;
         target = (com.ibm.norbevia.internal.hts.ws_ht.TTask)get_store().find_element_user(TASK_QNAME, i);
         // A missing element at index i means i is out of range, so the method throws rather than
         // returning null.
         if (target == null)
         {
            throw new IndexOutOfBoundsException();
         }
         return target;
      }
   }
   
   /**
    * Returns number of "task" element
    */
   @Override
   public int sizeOfTaskArray()
   {
      synchronized (monitor())
      {
         check_orphaned();
         return get_store().count_elements(TASK_QNAME);
      }
   }
   
   /**
    * Sets array of all "task" element  WARNING: This method is not atomicaly synchronized.
    */
   @Override
   public void setTaskArray(com.ibm.norbevia.internal.hts.ws_ht.TTask[] taskArray)
   {
      // This runs outside the monitor, so another thread may see a half-replaced list while
      // arraySetterHelper works.
      check_orphaned();
      arraySetterHelper(taskArray, TASK_QNAME);
   }
   
   /**
    * Sets ith "task" element
    */
   @Override
   public void setTaskArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TTask task)
   {
      // Array-item mode replaces an existing element at index i and does not append, so i must
      // already be a valid index.
      generatedSetterHelperImpl(task, TASK_QNAME, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
   }
   
   /**
    * Inserts and returns a new empty value (as xml) as the ith "task" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TTask insertNewTask(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TTask target = null;
         // The new element is inserted before the current element at index i, which shifts later
         // elements up by one.
         target = (com.ibm.norbevia.internal.hts.ws_ht.TTask)get_store().insert_element_user(TASK_QNAME, i);
         return target;
      }
   }
   
   /**
    * Appends and returns a new empty value (as xml) as the last "task" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TTask addNewTask()
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TTask target = null;
         target = (com.ibm.norbevia.internal.hts.ws_ht.TTask)get_store().add_element_user(TASK_QNAME);
         return target;
      }
   }
   
   /**
    * Removes the ith "task" element
    */
   @Override
   public void removeTask(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         // Removing index i shifts later elements down, so indexes held by callers become stale.
         get_store().remove_element(TASK_QNAME, i);
      }
   }
}
