/*
 * Implements an XML complex type that holds an ordered sequence of user elements, kept in the
 * XMLBeans store under USER_QNAME. Each operation comes in two forms: plain methods move Java
 * strings, and x-prefixed methods move TUser XML values. Both forms address the same elements by
 * zero-based index. Every method locks the monitor and calls check_orphaned before it touches the
 * store. Indexed get and set throw IndexOutOfBoundsException when the index has no element, while
 * insert, add and remove rely on the store's own index handling.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import javax.xml.namespace.QName;

/**
 * An XML tUserlist(@http://www.example.org/WS-HT.).
 *
 * This is a complex type.
 */
public class TUserlistImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.TUserlist
{
   private static final long serialVersionUID = 1L;
   
   public TUserlistImpl(org.apache.xmlbeans.SchemaType sType)
   {
      super(sType);
   }
   
   private static final QName USER_QNAME = new QName("http://www.example.org/WS-HT", "user");
   
   /**
    * Gets array of all "user" elements
    */
   @Override
   public java.lang.String[] getUserArray()
   {
      synchronized (monitor())
      {
         check_orphaned();
         // find_all_element_users fills the list in document order, so an empty sequence gives a
         // zero-length array, never null.
         java.util.List targetList = new java.util.ArrayList<>();
         get_store().find_all_element_users(USER_QNAME, targetList);
         java.lang.String[] result = new java.lang.String[targetList.size()];
         // Each element is converted to its string value in turn, so with the users "a" then "b"
         // the result is {"a", "b"}.
         for (int i = 0, len = targetList.size(); i < len; i++)
         {
            result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getStringValue();
         }
         return result;
      }
   }
   
   /**
    * Gets ith "user" element
    */
   @Override
   public java.lang.String getUserArray(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(USER_QNAME, i);
         // The store returns null for an index that has no element. For example, index 2 on a list
         // of two users reaches this throw.
         if (target == null)
         {
            throw new IndexOutOfBoundsException();
         }
         return target.getStringValue();
      }
   }
   
   /**
    * Gets (as xml) array of all "user" elements
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TUser[] xgetUserArray()
   {
      synchronized (monitor())
      {
         check_orphaned();
         java.util.List targetList = new java.util.ArrayList<>();
         get_store().find_all_element_users(USER_QNAME, targetList);
         com.ibm.norbevia.internal.hts.ws_ht.TUser[] result = new com.ibm.norbevia.internal.hts.ws_ht.TUser[targetList.size()];
         // toArray fills the typed array sized from the list, so the length always equals the
         // number of elements found.
         targetList.toArray(result);
         return result;
      }
   }
   
   /**
    * Gets (as xml) ith "user" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TUser xgetUserArray(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TUser target = null;
         target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().find_element_user(USER_QNAME, i);
         if (target == null)
         {
            throw new IndexOutOfBoundsException();
         }
         return target;
      }
   }
   
   /**
    * Returns number of "user" element
    */
   @Override
   public int sizeOfUserArray()
   {
      synchronized (monitor())
      {
         check_orphaned();
         return get_store().count_elements(USER_QNAME);
      }
   }
   
   /**
    * Sets array of all "user" element
    */
   @Override
   public void setUserArray(java.lang.String[] userArray)
   {
      synchronized (monitor())
      {
         check_orphaned();
         // arraySetterHelper replaces the whole set of user elements with the given values, in
         // order. Here it runs inside the monitor, so readers never see a half-replaced list.
         arraySetterHelper(userArray, USER_QNAME);
      }
   }
   
   /**
    * Sets ith "user" element
    */
   @Override
   public void setUserArray(int i, java.lang.String user)
   {
      synchronized (monitor())
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(USER_QNAME, i);
         // Setting by index never creates an element, so the index must already exist. Use
         // insertUser or addUser to grow the list.
         if (target == null)
         {
            throw new IndexOutOfBoundsException();
         }
         target.setStringValue(user);
      }
   }
   
   /**
    * Sets (as xml) array of all "user" element
    */
   @Override
   public void xsetUserArray(com.ibm.norbevia.internal.hts.ws_ht.TUser[] userArray)
   {
      synchronized (monitor())
      {
         check_orphaned();
         arraySetterHelper(userArray, USER_QNAME);
      }
   }
   
   /**
    * Sets (as xml) ith "user" element
    */
   @Override
   public void xsetUserArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TUser user)
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TUser target = null;
         target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().find_element_user(USER_QNAME, i);
         if (target == null)
         {
            throw new IndexOutOfBoundsException();
         }
         target.set(user);
      }
   }
   
   /**
    * Inserts the value as the ith "user" element
    */
   @Override
   public void insertUser(int i, java.lang.String user)
   {
      synchronized (monitor())
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         // insert_element_user places a new empty element at position i and moves the later ones
         // up by one. Its string is written right after, still under the lock, so no reader sees
         // it empty.
         target = (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(USER_QNAME, i);
         target.setStringValue(user);
      }
   }
   
   /**
    * Appends the value as the last "user" element
    */
   @Override
   public void addUser(java.lang.String user)
   {
      synchronized (monitor())
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         // The new element goes after the last user element, so afterwards its value is found at
         // index sizeOfUserArray() - 1.
         target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(USER_QNAME);
         target.setStringValue(user);
      }
   }
   
   /**
    * Inserts and returns a new empty value (as xml) as the ith "user" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TUser insertNewUser(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TUser target = null;
         target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().insert_element_user(USER_QNAME, i);
         // The returned element is the live one in the store and starts empty, so writing to it
         // changes this document directly.
         return target;
      }
   }
   
   /**
    * Appends and returns a new empty value (as xml) as the last "user" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TUser addNewUser()
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TUser target = null;
         target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().add_element_user(USER_QNAME);
         return target;
      }
   }
   
   /**
    * Removes the ith "user" element
    */
   @Override
   public void removeUser(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         // Later elements move down by one, so any index taken before this call may now point to a
         // different user.
         get_store().remove_element(USER_QNAME, i);
      }
   }
}
