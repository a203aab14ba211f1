package com.ibm.norbevia.internal.hts.ws_ht.impl;

import javax.xml.namespace.QName;

/**
 * An XML tToParts(@http://www.example.org/WS-HT.).
 *
 * This is a complex type.
 */
public class TToPartsImpl extends TExtensibleElementsImpl implements com.ibm.norbevia.internal.hts.ws_ht.TToParts
{
   /**
    * Kept at 1L like the other generated types in this package.
    */
   private static final long serialVersionUID = 1L;
   
   public TToPartsImpl(org.apache.xmlbeans.SchemaType sType)
   {
      super(sType);
   }
   
   /**
    * The element QName is qualified by the WS-HT namespace, so unqualified toPart children are not
    * matched.
    */
   private static final QName TOPART_QNAME = new QName("http://www.example.org/WS-HT", "toPart");
   
   /**
    * Gets array of all "toPart" elements
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TToPart[] getToPartArray()
   {
      // The whole copy happens under one lock, so the array reflects a single consistent state.
      synchronized (monitor())
      {
         check_orphaned();
         java.util.List targetList = new java.util.ArrayList<>();
         get_store().find_all_element_users(TOPART_QNAME, targetList);
         com.ibm.norbevia.internal.hts.ws_ht.TToPart[] result = new com.ibm.norbevia.internal.hts.ws_ht.TToPart[targetList.size()];
         targetList.toArray(result);
         return result;
      }
   }
   
   /**
    * Gets ith "toPart" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TToPart getToPartArray(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TToPart target = null;
         target = (com.ibm.norbevia.internal.hts.ws_ht.TToPart)get_store().find_element_user(TOPART_QNAME, i);
         // Out-of-range index is reported by exception, never by null.
         if (target == null)
         {
            throw new IndexOutOfBoundsException();
         }
         return target;
      }
   }
   
   /**
    * Returns number of "toPart" element
    */
   @Override
   public int sizeOfToPartArray()
   {
      synchronized (monitor())
      {
         check_orphaned();
         return get_store().count_elements(TOPART_QNAME);
      }
   }
   
   /**
    * Sets array of all "toPart" element  WARNING: This method is not atomicaly synchronized.
    */
   @Override
   public void setToPartArray(com.ibm.norbevia.internal.hts.ws_ht.TToPart[] toPartArray)
   {
      // No monitor is held here, so the replacement is not atomic with respect to other accessors.
      check_orphaned();
      arraySetterHelper(toPartArray, TOPART_QNAME);
   }
   
   /**
    * Sets ith "toPart" element
    */
   @Override
   public void setToPartArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TToPart toPart)
   {
      // Array-item mode needs index i to exist already; it does not grow the list.
      generatedSetterHelperImpl(toPart, TOPART_QNAME, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
   }
   
   /**
    * Inserts and returns a new empty value (as xml) as the ith "toPart" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TToPart insertNewToPart(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TToPart target = null;
         // Insert at i shifts the current element at i and all later ones up by one.
         target = (com.ibm.norbevia.internal.hts.ws_ht.TToPart)get_store().insert_element_user(TOPART_QNAME, i);
         return target;
      }
   }
   
   /**
    * Appends and returns a new empty value (as xml) as the last "toPart" element
    */
   @Override
   public com.ibm.norbevia.internal.hts.ws_ht.TToPart addNewToPart()
   {
      synchronized (monitor())
      {
         check_orphaned();
         com.ibm.norbevia.internal.hts.ws_ht.TToPart target = null;
         target = (com.ibm.norbevia.internal.hts.ws_ht.TToPart)get_store().add_element_user(TOPART_QNAME);
         return target;
      }
   }
   
   /**
    * Removes the ith "toPart" element
    */
   @Override
   public void removeToPart(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         // Later toPart elements shift down after removal.
         get_store().remove_element(TOPART_QNAME, i);
      }
   }
}
