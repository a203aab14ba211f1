/*
 * Wraps a document whose root is a single user element with simple string content, stored under
 * USER_QNAME. getUser and setUser exchange plain strings, while xgetUser and xsetUser exchange the
 * typed TUser value. All four work on position 0 under the object's monitor, after check_orphaned.
 * Both setters create the element on first use, so a set on an empty document both adds and fills
 * it.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import javax.xml.namespace.QName;

/**
 * A document containing one user(@http://www.example.org/WS-HT) element.
 *
 * This is a complex type.
 */
public class UserDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.UserDocument
{
   private static final long serialVersionUID = 1L;
   
   public UserDocumentImpl(org.apache.xmlbeans.SchemaType sType)
   {
      super(sType);
   }
   
   private static final QName USER_QNAME = new QName("http://www.example.org/WS-HT", "user");
   
   /**
    * Gets the "user" element
    */
   @Override
   public java.lang.String getUser()
   {
      synchronized (monitor())
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(USER_QNAME, 0);
         // A missing user element gives null here, not an empty string, so callers can tell
         // absence from an empty value.
         if (target == null)
         {
            return null;
         }
         return target.getStringValue();
      }
   }
   
   /**
    * Gets (as xml) the "user" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TUser xgetUser()
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TUser target = null;
         target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().find_element_user(USER_QNAME, 0);
         // No null check is needed because an absent element makes the cast, and so the result,
         // null.
         return target;
      }
   }
   
   /**
    * Sets the "user" element
    */
   @Override
   public void setUser(java.lang.String user)
   {
      synchronized (monitor())
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(USER_QNAME, 0);
         // Looking up before adding keeps a single user element, so a second setUser overwrites
         // the first value instead of appending.
         if (target == null)
         {
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(USER_QNAME);
         }
         target.setStringValue(user);
      }
   }
   
   /**
    * Sets (as xml) the "user" element
    */
   @Override
   public void xsetUser(com.ibm.norbevia.internal.hts.ws_ht.TUser user)
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TUser target = null;
         target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().find_element_user(USER_QNAME, 0);
         if (target == null)
         {
            target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().add_element_user(USER_QNAME);
         }
         // set takes the content of the given TUser into the stored element. The stored element,
         // not the argument, is what remains in the document.
         target.set(user);
      }
   }
}
