/*
 * XML Type:  ManualTaskDescription
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.ManualTaskDescription
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * An XML ManualTaskDescription(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1).
 *
 * This is a complex type.
 */
public class ManualTaskDescriptionImpl extends com.ibm.norbevia.internal.hts._1.impl.ExtensibleMixedContentTypeImpl implements com.ibm.norbevia.internal.hts._1.ManualTaskDescription
{
    /**
     * Java serialization compares this fixed value rather than one computed from the class
     * members.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type is passed up the superclass chain. This class adds only accessors for the
     * lang and contentType attributes.
     */
    public ManualTaskDescriptionImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both names use the empty namespace URI, so they match only unqualified lang and contentType
     * attributes. An xml:lang attribute has a different qualified name and is not read through
     * these accessors.
     */
    private static final javax.xml.namespace.QName LANG$0 = 
        new javax.xml.namespace.QName("", "lang");
    private static final javax.xml.namespace.QName CONTENTTYPE$2 = 
        new javax.xml.namespace.QName("", "contentType");
    
    
    /**
     * Gets the "lang" attribute
     */
    public java.lang.String getLang()
    {
        // Every accessor locks the monitor shared by the whole document. A lookup and the value
        // read from it therefore cannot interleave with a setter running on another thread against
        // the same tree.
        synchronized (monitor())
        {
            // Throws if this object has been cut off from its document, for example after its
            // element was removed, before the store is touched.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(LANG$0);
            // A missing attribute gives null, while lang="" gives an empty string, so callers can
            // tell a missing value from an empty one.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "lang" attribute
     */
    public org.apache.xmlbeans.XmlLanguage xgetLang()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlLanguage target = null;
            // Hands back the stored attribute object itself, or null when it is absent. Setting a
            // value on the returned object edits this document directly.
            target = (org.apache.xmlbeans.XmlLanguage)get_store().find_attribute_user(LANG$0);
            return target;
        }
    }
    
    /**
     * True if has "lang" attribute
     */
    public boolean isSetLang()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only presence is tested, so an attribute whose value is empty still counts as set.
            return get_store().find_attribute_user(LANG$0) != null;
        }
    }
    
    /**
     * Sets the "lang" attribute
     */
    public void setLang(java.lang.String lang)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Lookup and add happen under one lock, so calling setLang twice rewrites the
            // attribute added by the first call instead of adding a second one.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(LANG$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(LANG$0);
            }
            target.setStringValue(lang);
        }
    }
    
    /**
     * Sets (as xml) the "lang" attribute
     */
    public void xsetLang(org.apache.xmlbeans.XmlLanguage lang)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlLanguage target = null;
            target = (org.apache.xmlbeans.XmlLanguage)get_store().find_attribute_user(LANG$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlLanguage)get_store().add_attribute_user(LANG$0);
            }
            // The value of lang is copied into the stored attribute, and the argument object
            // itself does not become part of this document.
            target.set(lang);
        }
    }
    
    /**
     * Unsets the "lang" attribute
     */
    public void unsetLang()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After this, getLang and xgetLang return null and isSetLang returns false until a
            // setter adds the attribute again.
            get_store().remove_attribute(LANG$0);
        }
    }
    
    /**
     * Gets the "contentType" attribute
     */
    public java.lang.String getContentType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CONTENTTYPE$2);
            if (target == null)
            {
                // Null here means the attribute is missing. An empty contentType="" comes back as
                // an empty string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "contentType" attribute
     */
    public org.apache.xmlbeans.XmlString xgetContentType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CONTENTTYPE$2);
            // The returned XmlString is live: changes made through it alter this element's
            // contentType attribute.
            return target;
        }
    }
    
    /**
     * True if has "contentType" attribute
     */
    public boolean isSetContentType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(CONTENTTYPE$2) != null;
        }
    }
    
    /**
     * Sets the "contentType" attribute
     */
    public void setContentType(java.lang.String contentType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The same find-or-create step as in setLang keeps at most one contentType attribute
            // on the element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CONTENTTYPE$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CONTENTTYPE$2);
            }
            target.setStringValue(contentType);
        }
    }
    
    /**
     * Sets (as xml) the "contentType" attribute
     */
    public void xsetContentType(org.apache.xmlbeans.XmlString contentType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CONTENTTYPE$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(CONTENTTYPE$2);
            }
            target.set(contentType);
        }
    }
    
    /**
     * Unsets the "contentType" attribute
     */
    public void unsetContentType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Once the attribute is removed, getContentType and xgetContentType return null and
            // isSetContentType returns false.
            get_store().remove_attribute(CONTENTTYPE$2);
        }
    }
}
