/*
 * Implements an XML complex type that carries two unqualified attributes, name and
 * expressionLanguage, on top of the mixed-content base it extends. The class has no instance
 * fields: every value lives in the XMLBeans store and is reached through the two QName keys. Each
 * accessor locks the object's monitor, calls check_orphaned, and then reads or writes the
 * attribute through get_store(). Plain get methods return the string value, and xget methods
 * return the typed XML value (NCName or anyURI); both return null when the attribute is absent.
 * Set methods create the attribute on first write, and only expressionLanguage has isSet and unset
 * methods.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import javax.xml.namespace.QName;

/**
 * An XML tToPart(@http://www.example.org/WS-HT.).
 *
 * This is a complex type.
 */
public class TToPartImpl extends TExtensibleMixedContentElementsImpl implements com.ibm.norbevia.internal.hts.ws_ht.TToPart
{
   private static final long serialVersionUID = 1L;
   
   public TToPartImpl(org.apache.xmlbeans.SchemaType sType)
   {
      super(sType);
   }
   
   /**
    * An empty namespace URI means both attributes are matched unqualified, so an attribute written
    * with a namespace prefix has a different QName and is not found by these accessors.
    */
   private static final QName NAME_QNAME = new QName("", "name");
   private static final QName EXPRESSIONLANGUAGE_QNAME = new QName("", "expressionLanguage");
   
   /**
    * Gets the "name" attribute
    */
   @Override
   public java.lang.String getName()
   {
      // Holding the monitor makes the lookup and the read one step, so another thread editing the
      // same document cannot change the attribute between them.
      synchronized (monitor())
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME_QNAME);
         // An absent attribute yields null rather than an empty string, so callers can tell a
         // missing name from an empty one.
         if (target == null)
         {
            return null;
         }
         return target.getStringValue();
      }
   }
   
   /**
    * Gets (as xml) the "name" attribute
    */
   @Override
   public org.apache.xmlbeans.XmlNCName xgetName()
   {
      synchronized (monitor())
      {
         check_orphaned();
         org.apache.xmlbeans.XmlNCName target = null;
         // There is no null check here because casting a null lookup still gives null, so an
         // absent attribute returns null just as getName does.
         target = (org.apache.xmlbeans.XmlNCName)get_store().find_attribute_user(NAME_QNAME);
         return target;
      }
   }
   
   /**
    * Sets the "name" attribute
    */
   @Override
   public void setName(java.lang.String name)
   {
      synchronized (monitor())
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME_QNAME);
         // Find-then-add creates the attribute only when it is missing, so repeated calls
         // overwrite the one attribute instead of adding another.
         if (target == null)
         {
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(NAME_QNAME);
         }
         target.setStringValue(name);
      }
   }
   
   /**
    * Sets (as xml) the "name" attribute
    */
   @Override
   public void xsetName(org.apache.xmlbeans.XmlNCName name)
   {
      synchronized (monitor())
      {
         check_orphaned();
         org.apache.xmlbeans.XmlNCName target = null;
         target = (org.apache.xmlbeans.XmlNCName)get_store().find_attribute_user(NAME_QNAME);
         if (target == null)
         {
            target = (org.apache.xmlbeans.XmlNCName)get_store().add_attribute_user(NAME_QNAME);
         }
         // set takes the value of the given XML object into the attribute held by the store. The
         // argument itself does not become part of this element.
         target.set(name);
      }
   }
   
   /**
    * Gets the "expressionLanguage" attribute
    */
   @Override
   public java.lang.String getExpressionLanguage()
   {
      synchronized (monitor())
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(EXPRESSIONLANGUAGE_QNAME);
         if (target == null)
         {
            return null;
         }
         return target.getStringValue();
      }
   }
   
   /**
    * Gets (as xml) the "expressionLanguage" attribute
    */
   @Override
   public org.apache.xmlbeans.XmlAnyURI xgetExpressionLanguage()
   {
      synchronized (monitor())
      {
         check_orphaned();
         org.apache.xmlbeans.XmlAnyURI target = null;
         target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(EXPRESSIONLANGUAGE_QNAME);
         return target;
      }
   }
   
   /**
    * True if has "expressionLanguage" attribute
    */
   @Override
   public boolean isSetExpressionLanguage()
   {
      synchronized (monitor())
      {
         check_orphaned();
         // This only tests presence, so an attribute that exists with an empty value still counts
         // as set.
         return get_store().find_attribute_user(EXPRESSIONLANGUAGE_QNAME) != null;
      }
   }
   
   /**
    * Sets the "expressionLanguage" attribute
    */
   @Override
   public void setExpressionLanguage(java.lang.String expressionLanguage)
   {
      synchronized (monitor())
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(EXPRESSIONLANGUAGE_QNAME);
         if (target == null)
         {
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(EXPRESSIONLANGUAGE_QNAME);
         }
         target.setStringValue(expressionLanguage);
      }
   }
   
   /**
    * Sets (as xml) the "expressionLanguage" attribute
    */
   @Override
   public void xsetExpressionLanguage(org.apache.xmlbeans.XmlAnyURI expressionLanguage)
   {
      synchronized (monitor())
      {
         check_orphaned();
         org.apache.xmlbeans.XmlAnyURI target = null;
         target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(EXPRESSIONLANGUAGE_QNAME);
         if (target == null)
         {
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_attribute_user(EXPRESSIONLANGUAGE_QNAME);
         }
         target.set(expressionLanguage);
      }
   }
   
   /**
    * Unsets the "expressionLanguage" attribute
    */
   @Override
   public void unsetExpressionLanguage()
   {
      synchronized (monitor())
      {
         check_orphaned();
         // After removal, getExpressionLanguage and xgetExpressionLanguage return null and
         // isSetExpressionLanguage returns false until a setter adds the attribute again.
         get_store().remove_attribute(EXPRESSIONLANGUAGE_QNAME);
      }
   }
}
