/*
 * Gives locked access to the two attributes of a query complex type, part and queryLanguage, and
 * no child elements. Unlike most types here, it extends XmlComplexContentImpl directly instead of
 * the extensible-elements base. Each method takes the monitor() lock, calls check_orphaned(), then
 * reads or writes one attribute in the XMLBeans store through get_store(). The part attribute is
 * exposed only as an XmlAnySimpleType object, while queryLanguage has both a String view and a
 * typed XmlAnyURI view of the same stored value.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML TQuery(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TQueryImpl extends XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.TQuery
{
    private static final long serialVersionUID = 1L;
    
    public TQueryImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Attribute key for part; the accessors pass it only to the attribute store calls.
     */
    private static final javax.xml.namespace.QName PART$0 = 
        new javax.xml.namespace.QName("", "part");
    private static final javax.xml.namespace.QName QUERYLANGUAGE$2 = 
        new javax.xml.namespace.QName("", "queryLanguage");
    
    
    /**
     * Gets the "part" attribute
     */
    public org.apache.xmlbeans.XmlAnySimpleType getPart()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlAnySimpleType target = null;
            // The null branch returns null when the attribute is absent, the same value target
            // already holds.
            target = (org.apache.xmlbeans.XmlAnySimpleType)get_store().find_attribute_user(PART$0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "part" attribute
     */
    public boolean isSetPart()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True as soon as the attribute exists, whatever its value.
            return get_store().find_attribute_user(PART$0) != null;
        }
    }
    
    /**
     * Sets the "part" attribute
     */
    public void setPart(org.apache.xmlbeans.XmlAnySimpleType part)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Finds the existing attribute first so setPart overwrites it; a new attribute is
            // added only when none exists.
            org.apache.xmlbeans.XmlAnySimpleType target = null;
            target = (org.apache.xmlbeans.XmlAnySimpleType)get_store().find_attribute_user(PART$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlAnySimpleType)get_store().add_attribute_user(PART$0);
            }
            // Writes the given XmlAnySimpleType's value into the stored attribute.
            target.set(part);
        }
    }
    
    /**
     * Appends and returns a new empty "part" attribute
     */
    public org.apache.xmlbeans.XmlAnySimpleType addNewPart()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlAnySimpleType target = null;
            // Calls add_attribute_user directly with no lookup first, unlike setPart, and returns
            // the new empty attribute for the caller to fill.
            target = (org.apache.xmlbeans.XmlAnySimpleType)get_store().add_attribute_user(PART$0);
            return target;
        }
    }
    
    /**
     * Unsets the "part" attribute
     */
    public void unsetPart()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getPart returns null and isSetPart returns false.
            get_store().remove_attribute(PART$0);
        }
    }
    
    /**
     * Gets the "queryLanguage" attribute
     */
    public java.lang.String getQueryLanguage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // A null target means the attribute is absent, which is reported as null rather than
            // an empty string.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(QUERYLANGUAGE$2);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "queryLanguage" attribute
     */
    public org.apache.xmlbeans.XmlAnyURI xgetQueryLanguage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlAnyURI target = null;
            // Typed view of queryLanguage; returns null when absent and does not create the
            // attribute.
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(QUERYLANGUAGE$2);
            return target;
        }
    }
    
    /**
     * True if has "queryLanguage" attribute
     */
    public boolean isSetQueryLanguage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(QUERYLANGUAGE$2) != null;
        }
    }
    
    /**
     * Sets the "queryLanguage" attribute
     */
    public void setQueryLanguage(java.lang.String queryLanguage)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the existing attribute when present and adds one only on a null lookup, so
            // repeated calls keep one attribute.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(QUERYLANGUAGE$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(QUERYLANGUAGE$2);
            }
            // Stores the text form; xgetQueryLanguage then reads back the same value as an
            // XmlAnyURI.
            target.setStringValue(queryLanguage);
        }
    }
    
    /**
     * Sets (as xml) the "queryLanguage" attribute
     */
    public void xsetQueryLanguage(org.apache.xmlbeans.XmlAnyURI queryLanguage)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlAnyURI target = null;
            // Same find-then-add order as setQueryLanguage, for callers that already hold a typed
            // XmlAnyURI.
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(QUERYLANGUAGE$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_attribute_user(QUERYLANGUAGE$2);
            }
            target.set(queryLanguage);
        }
    }
    
    /**
     * Unsets the "queryLanguage" attribute
     */
    public void unsetQueryLanguage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes queryLanguage only; part is left unchanged.
            get_store().remove_attribute(QUERYLANGUAGE$2);
        }
    }
}
