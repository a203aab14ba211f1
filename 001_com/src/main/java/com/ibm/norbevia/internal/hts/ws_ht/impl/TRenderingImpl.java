/*
 * Gives locked access to the type attribute of a rendering complex type, alongside whatever the
 * extensible-elements superclass handles. The attribute holds a QName and has two views over the
 * same store entry: a javax QName through getType/setType and a typed XmlQName through
 * xgetType/xsetType. Each method takes the monitor() lock, calls check_orphaned(), and then uses
 * get_store() with the TYPE$0 key, so the XMLBeans store holds the value.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

/**
 * An XML TRendering(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TRenderingImpl extends TExtensibleElementsImpl implements com.ibm.norbevia.internal.hts.ws_ht.TRendering
{
    private static final long serialVersionUID = 1L;
    
    public TRenderingImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Attribute key used for all four accessors; the rendering's type is read from this attribute,
     * not from a child element.
     */
    private static final javax.xml.namespace.QName TYPE$0 = 
        new javax.xml.namespace.QName("", "type");
    
    
    /**
     * Gets the "type" attribute
     */
    public javax.xml.namespace.QName getType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // A null target means the attribute is absent, and getType then returns null.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TYPE$0);
            if (target == null)
            {
                return null;
            }
            // getQNameValue turns the stored attribute into a javax QName with its namespace and
            // local part.
            return target.getQNameValue();
        }
    }
    
    /**
     * Gets (as xml) the "type" attribute
     */
    public org.apache.xmlbeans.XmlQName xgetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlQName target = null;
            // Returns the stored XmlQName or null when absent; reading never creates the
            // attribute.
            target = (org.apache.xmlbeans.XmlQName)get_store().find_attribute_user(TYPE$0);
            return target;
        }
    }
    
    /**
     * Sets the "type" attribute
     */
    public void setType(javax.xml.namespace.QName type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Finds the existing attribute first so setType overwrites it, and adds one only when
            // the lookup returns null.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TYPE$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(TYPE$0);
            }
            // Stores the QName value; xgetType afterwards returns the same value as an XmlQName.
            target.setQNameValue(type);
        }
    }
    
    /**
     * Sets (as xml) the "type" attribute
     */
    public void xsetType(org.apache.xmlbeans.XmlQName type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlQName target = null;
            // Same find-then-add order as setType, but the value is taken from another XmlQName
            // object.
            target = (org.apache.xmlbeans.XmlQName)get_store().find_attribute_user(TYPE$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlQName)get_store().add_attribute_user(TYPE$0);
            }
            target.set(type);
        }
    }
}
