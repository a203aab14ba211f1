/*
 * Binds a generic expression type to the XMLBeans store with one optional "expressionLanguage"
 * attribute of URI type; TDurationExprImpl extends it unchanged. Each accessor locks the monitor,
 * checks that the object is still in its document, and reads or writes the attribute in the store,
 * which holds the only state.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TExpression;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML TExpression(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TExpressionImpl extends XmlComplexContentImpl implements TExpression {
    
	private static final long serialVersionUID = 1L;
    
    public TExpressionImpl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * Unqualified attribute name, matched with an empty namespace.
     */
    private static final QName EXPRESSIONLANGUAGE$0 = new QName("", "expressionLanguage");
    
    
    /**
     * Gets the "expressionLanguage" attribute
     */
    public String getExpressionLanguage() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(EXPRESSIONLANGUAGE$0);
            if (target == null) {
                return null;
            }
            // Plain-string view of the attribute; null means the attribute is absent.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "expressionLanguage" attribute
     */
    public XmlAnyURI xgetExpressionLanguage() {
        synchronized (monitor()) {
            check_orphaned();
            XmlAnyURI target = null;
            // Typed URI view: the live attribute object, or null when it is absent.
            target = (XmlAnyURI)get_store().find_attribute_user(EXPRESSIONLANGUAGE$0);
            return target;
        }
    }
    
    /**
     * True if has "expressionLanguage" attribute
     */
    public boolean isSetExpressionLanguage() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence depends only on whether the attribute lookup finds something.
            return get_store().find_attribute_user(EXPRESSIONLANGUAGE$0) != null;
        }
    }
    
    /**
     * Sets the "expressionLanguage" attribute
     */
    public void setExpressionLanguage(String expressionLanguage) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(EXPRESSIONLANGUAGE$0);
            if (target == null) {
                // Adds the attribute on the first set, so later calls overwrite it in place.
                target = (SimpleValue)get_store().add_attribute_user(EXPRESSIONLANGUAGE$0);
            }
            target.setStringValue(expressionLanguage);
        }
    }
    
    /**
     * Sets (as xml) the "expressionLanguage" attribute
     */
    public void xsetExpressionLanguage(XmlAnyURI expressionLanguage) {
        synchronized (monitor()) {
            check_orphaned();
            XmlAnyURI target = null;
            target = (XmlAnyURI)get_store().find_attribute_user(EXPRESSIONLANGUAGE$0);
            if (target == null) {
                target = (XmlAnyURI)get_store().add_attribute_user(EXPRESSIONLANGUAGE$0);
            }
            // Copies the given URI object's value into the stored attribute.
            target.set(expressionLanguage);
        }
    }
    
    /**
     * Unsets the "expressionLanguage" attribute
     */
    public void unsetExpressionLanguage() {
        synchronized (monitor()) {
            check_orphaned();
            // Afterwards, both getters return null and isSetExpressionLanguage returns false.
            get_store().remove_attribute(EXPRESSIONLANGUAGE$0);
        }
    }
}
