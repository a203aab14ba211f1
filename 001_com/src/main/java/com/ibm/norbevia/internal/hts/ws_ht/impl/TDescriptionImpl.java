/*
 * Binds a mixed-content description type to the XMLBeans store and adds two optional string
 * attributes: a language tag in the XML namespace and a content type. Each attribute has a
 * plain-string getter and setter, a typed "x" variant, a presence test and an unset. All of them
 * lock the monitor, check that the object is still in its document, and work directly on the
 * store, which holds the only state. Getters return null for an absent attribute, and setters
 * create the attribute before writing to it.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TDescription;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlLanguage;
import org.apache.xmlbeans.XmlString;

/**
 * An XML TDescription(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TDescriptionImpl extends TExtensibleMixedContentElementsImpl implements TDescription {
    
	private static final long serialVersionUID = 1L;
    
    public TDescriptionImpl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * Because this name is in the XML namespace, it matches the standard xml:lang attribute and
     * not an unqualified "lang".
     */
    private static final QName LANG$0 = new QName("http://www.w3.org/XML/1998/namespace", "lang");
    /**
     * Unqualified attribute name, matched with an empty namespace.
     */
    private static final QName CONTENTTYPE$2 = new QName("", "contentType");
    
    
    /**
     * Gets the "lang" attribute
     */
    public String getLang() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(LANG$0);
            if (target == null) {
                return null;
            }
            // Returns the attribute's text exactly as it is stored in the document.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "lang" attribute
     */
    public XmlLanguage xgetLang() {
        synchronized (monitor()) {
            check_orphaned();
            XmlLanguage target = null;
            // Typed language view of the attribute: null when it is absent, otherwise the live
            // object held in the document.
            target = (XmlLanguage)get_store().find_attribute_user(LANG$0);
            return target;
        }
    }
    
    /**
     * True if has "lang" attribute
     */
    public boolean isSetLang() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence here is a null check on the attribute lookup, not an element count.
            return get_store().find_attribute_user(LANG$0) != null;
        }
    }
    
    /**
     * Sets the "lang" attribute
     */
    public void setLang(String lang) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(LANG$0);
            if (target == null) {
                // Adding the attribute on first use lets one call both create it and overwrite it
                // later.
                target = (SimpleValue)get_store().add_attribute_user(LANG$0);
            }
            // Writes the text into the attribute, whether it already existed or was just added.
            target.setStringValue(lang);
        }
    }
    
    /**
     * Sets (as xml) the "lang" attribute
     */
    public void xsetLang(XmlLanguage lang) {
        synchronized (monitor()) {
            check_orphaned();
            XmlLanguage target = null;
            target = (XmlLanguage)get_store().find_attribute_user(LANG$0);
            if (target == null) {
                target = (XmlLanguage)get_store().add_attribute_user(LANG$0);
            }
            // Copies the value of the given language object into the stored attribute.
            target.set(lang);
        }
    }
    
    /**
     * Unsets the "lang" attribute
     */
    public void unsetLang() {
        synchronized (monitor()) {
            check_orphaned();
            // After this, getLang returns null and isSetLang returns false.
            get_store().remove_attribute(LANG$0);
        }
    }
    
    /**
     * Gets the "contentType" attribute
     */
    public String getContentType() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(CONTENTTYPE$2);
            if (target == null) {
                return null;
            }
            // Same lookup as getLang, but under the unqualified content-type name.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "contentType" attribute
     */
    public XmlString xgetContentType() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Returns the live string attribute or null, so a caller can edit it in place.
            target = (XmlString)get_store().find_attribute_user(CONTENTTYPE$2);
            return target;
        }
    }
    
    /**
     * True if has "contentType" attribute
     */
    public boolean isSetContentType() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(CONTENTTYPE$2) != null;
        }
    }
    
    /**
     * Sets the "contentType" attribute
     */
    public void setContentType(String contentType) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(CONTENTTYPE$2);
            if (target == null) {
                // Creates the attribute on the first set; later calls reuse it.
                target = (SimpleValue)get_store().add_attribute_user(CONTENTTYPE$2);
            }
            target.setStringValue(contentType);
        }
    }
    
    /**
     * Sets (as xml) the "contentType" attribute
     */
    public void xsetContentType(XmlString contentType) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(CONTENTTYPE$2);
            if (target == null) {
                target = (XmlString)get_store().add_attribute_user(CONTENTTYPE$2);
            }
            // Copies the value of the given string object into the stored attribute.
            target.set(contentType);
        }
    }
    
    /**
     * Unsets the "contentType" attribute
     */
    public void unsetContentType() {
        synchronized (monitor()) {
            check_orphaned();
            // Afterwards, getContentType returns null and isSetContentType returns false.
            get_store().remove_attribute(CONTENTTYPE$2);
        }
    }
}
