/*
 * Wraps a document whose root is a single task element, held in the XMLBeans store under
 * TASK_QNAME. getTask reads position 0 and returns null when no task is present. setTask hands the
 * value to the XMLBeans setter helper in singleton mode. addNewTask appends a fresh empty task and
 * returns it to be filled in. The store is only accessed under the object's monitor, after
 * check_orphaned.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import javax.xml.namespace.QName;

/**
 * A document containing one task(@http://www.example.org/WS-HT) element.
 *
 * This is a complex type.
 */
public class TaskDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.TaskDocument
{
   private static final long serialVersionUID = 1L;
   
   public TaskDocumentImpl(org.apache.xmlbeans.SchemaType sType)
   {
      super(sType);
   }
   
   private static final QName TASK_QNAME = new QName("http://www.example.org/WS-HT", "task");
   
   /**
    * Gets the "task" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TTask getTask()
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TTask target = null;
         // Only position 0 is read, so any later task elements are not seen by this getter.
         target = (com.ibm.norbevia.internal.hts.ws_ht.TTask)get_store().find_element_user(TASK_QNAME, 0);
         if (target == null)
         {
            return null;
         }
         return target;
      }
   }
   
   /**
    * Sets the "task" element
    */
   @Override
   public void setTask(com.ibm.norbevia.internal.hts.ws_ht.TTask task)
   {
      // In singleton mode the helper works on the element at index 0, so setTask replaces an
      // existing task rather than adding one.
      generatedSetterHelperImpl(task, TASK_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
   }
   
   /**
    * Appends and returns a new empty "task" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TTask addNewTask()
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TTask target = null;
         // This appends without looking for an existing task; call setTask when the existing one
         // should be replaced.
         target = (com.ibm.norbevia.internal.hts.ws_ht.TTask)get_store().add_element_user(TASK_QNAME);
         return target;
      }
   }
}
