/*
 * Holds a tUser value as a schema-typed Java string; the public constructor passes false for the
 * second flag, and the protected one lets subclasses choose it.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

/**
 * An XML tUser(@http://www.example.org/WS-HT.).
 *
 * This is an atomic type.
 */
public class TUserImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.ibm.norbevia.internal.hts.ws_ht.TUser
{
   private static final long serialVersionUID = 1L;
   
   public TUserImpl(org.apache.xmlbeans.SchemaType sType)
   {
      super(sType, false);
   }
   
   protected TUserImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
   {
      super(sType, b);
   }
}
