/*
 * Wraps a document whose root is a single tasks element, held under TASKS_QNAME in the XMLBeans
 * store. getTasks returns the element at position 0, or null when the document has none. setTasks
 * uses the singleton setter helper. addNewTasks appends an empty tasks element whose task children
 * are then added through it. Store access happens under the monitor after check_orphaned.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import javax.xml.namespace.QName;

/**
 * A document containing one tasks(@http://www.example.org/WS-HT) element.
 *
 * This is a complex type.
 */
public class TasksDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.TasksDocument
{
   private static final long serialVersionUID = 1L;
   
   public TasksDocumentImpl(org.apache.xmlbeans.SchemaType sType)
   {
      super(sType);
   }
   
   private static final QName TASKS_QNAME = new QName("http://www.example.org/WS-HT", "tasks");
   
   /**
    * Gets the "tasks" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TTasks getTasks()
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TTasks target = null;
         // Only index 0 is consulted, so this getter returns the first tasks element and ignores
         // any others.
         target = (com.ibm.norbevia.internal.hts.ws_ht.TTasks)get_store().find_element_user(TASKS_QNAME, 0);
         if (target == null)
         {
            return null;
         }
         return target;
      }
   }
   
   /**
    * Sets the "tasks" element
    */
   @Override
   public void setTasks(com.ibm.norbevia.internal.hts.ws_ht.TTasks tasks)
   {
      // The singleton kind with index 0 makes the helper overwrite the first tasks element, or
      // create it when the document has none.
      generatedSetterHelperImpl(tasks, TASKS_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
   }
   
   /**
    * Appends and returns a new empty "tasks" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TTasks addNewTasks()
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TTasks target = null;
         // The new element starts with no task children and is appended after any tasks element
         // already present.
         target = (com.ibm.norbevia.internal.hts.ws_ht.TTasks)get_store().add_element_user(TASKS_QNAME);
         return target;
      }
   }
}
