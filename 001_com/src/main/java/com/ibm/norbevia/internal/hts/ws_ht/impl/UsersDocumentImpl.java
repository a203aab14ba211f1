/*
 * Wraps a document whose root is a single users element holding a user list, stored under
 * USERS_QNAME. getUsers returns the list at position 0, or null when it is absent. setUsers uses
 * the XMLBeans singleton setter helper. addNewUsers appends an empty list to which user entries
 * are then added. Access goes through the monitor and check_orphaned first.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import javax.xml.namespace.QName;

/**
 * A document containing one users(@http://www.example.org/WS-HT) element.
 *
 * This is a complex type.
 */
public class UsersDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.UsersDocument
{
   private static final long serialVersionUID = 1L;
   
   public UsersDocumentImpl(org.apache.xmlbeans.SchemaType sType)
   {
      super(sType);
   }
   
   private static final QName USERS_QNAME = new QName("http://www.example.org/WS-HT", "users");
   
   /**
    * Gets the "users" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TUserlist getUsers()
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TUserlist target = null;
         // A document with no users element makes this lookup null. The getter passes that null
         // on, so callers must check before reading the list.
         target = (com.ibm.norbevia.internal.hts.ws_ht.TUserlist)get_store().find_element_user(USERS_QNAME, 0);
         if (target == null)
         {
            return null;
         }
         return target;
      }
   }
   
   /**
    * Sets the "users" element
    */
   @Override
   public void setUsers(com.ibm.norbevia.internal.hts.ws_ht.TUserlist users)
   {
      // With the singleton kind and index 0, the helper replaces an existing users element or adds
      // one when there is none.
      generatedSetterHelperImpl(users, USERS_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
   }
   
   /**
    * Appends and returns a new empty "users" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TUserlist addNewUsers()
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TUserlist target = null;
         // The returned list is empty and live in the store, so later addUser or insertUser calls
         // on it fill this document directly.
         target = (com.ibm.norbevia.internal.hts.ws_ht.TUserlist)get_store().add_element_user(USERS_QNAME);
         return target;
      }
   }
}
