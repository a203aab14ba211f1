/*
 * Wraps a document whose root is a single taskStakeholders element of the generic human role type,
 * kept under TASKSTAKEHOLDERS_QNAME in the XMLBeans store. getTaskStakeholders looks only at
 * position 0 and returns null when the element is missing. setTaskStakeholders delegates to the
 * singleton setter helper at index 0. addNewTaskStakeholders appends a new empty element and
 * returns it. The getter and the appender lock the monitor and run check_orphaned before reaching
 * the store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import javax.xml.namespace.QName;

/**
 * A document containing one taskStakeholders(@http://www.example.org/WS-HT) element.
 *
 * This is a complex type.
 */
public class TaskStakeholdersDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument
{
   private static final long serialVersionUID = 1L;
   
   public TaskStakeholdersDocumentImpl(org.apache.xmlbeans.SchemaType sType)
   {
      super(sType);
   }
   
   private static final QName TASKSTAKEHOLDERS_QNAME = new QName("http://www.example.org/WS-HT", "taskStakeholders");
   
   /**
    * Gets the "taskStakeholders" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getTaskStakeholders()
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target = null;
         // find_element_user yields null for a missing element, which becomes the getter's result.
         // No element is added as a side effect.
         target = (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().find_element_user(TASKSTAKEHOLDERS_QNAME, 0);
         if (target == null)
         {
            return null;
         }
         return target;
      }
   }
   
   /**
    * Sets the "taskStakeholders" element
    */
   @Override
   public void setTaskStakeholders(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole taskStakeholders)
   {
      // Unlike addNewTaskStakeholders, this goes through the singleton helper at index 0, so an
      // existing taskStakeholders element is overwritten rather than joined by a second one.
      generatedSetterHelperImpl(taskStakeholders, TASKSTAKEHOLDERS_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
   }
   
   /**
    * Appends and returns a new empty "taskStakeholders" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewTaskStakeholders()
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target = null;
         // The returned element is empty and live in the store; what the caller writes into it
         // becomes the document's content.
         target = (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().add_element_user(TASKSTAKEHOLDERS_QNAME);
         return target;
      }
   }
}
