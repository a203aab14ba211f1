/*
 * Wraps a document whose root is a single taskInitiator element of the generic human role type,
 * stored under TASKINITIATOR_QNAME. getTaskInitiator returns the element at position 0, or null
 * when there is none. setTaskInitiator passes its argument to the XMLBeans singleton setter helper
 * for index 0. addNewTaskInitiator appends an empty role element and returns it so the caller can
 * fill it. Reads and appends hold the monitor and call check_orphaned first.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import javax.xml.namespace.QName;

/**
 * A document containing one taskInitiator(@http://www.example.org/WS-HT) element.
 *
 * This is a complex type.
 */
public class TaskInitiatorDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument
{
   private static final long serialVersionUID = 1L;
   
   public TaskInitiatorDocumentImpl(org.apache.xmlbeans.SchemaType sType)
   {
      super(sType);
   }
   
   private static final QName TASKINITIATOR_QNAME = new QName("http://www.example.org/WS-HT", "taskInitiator");
   
   /**
    * Gets the "taskInitiator" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getTaskInitiator()
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target = null;
         // A document with no taskInitiator yet makes this lookup return null, and the getter
         // passes that null on instead of creating an element.
         target = (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().find_element_user(TASKINITIATOR_QNAME, 0);
         if (target == null)
         {
            return null;
         }
         return target;
      }
   }
   
   /**
    * Sets the "taskInitiator" element
    */
   @Override
   public void setTaskInitiator(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole taskInitiator)
   {
      // The index 0 and the singleton kind make this a replace-or-create of the one taskInitiator.
      // It is the call to use when one may already exist.
      generatedSetterHelperImpl(taskInitiator, TASKINITIATOR_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
   }
   
   /**
    * Appends and returns a new empty "taskInitiator" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewTaskInitiator()
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target = null;
         // add_element_user always adds at the end, so calling this on a document that already has
         // a taskInitiator leaves the existing one in place at index 0.
         target = (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().add_element_user(TASKINITIATOR_QNAME);
         return target;
      }
   }
}
