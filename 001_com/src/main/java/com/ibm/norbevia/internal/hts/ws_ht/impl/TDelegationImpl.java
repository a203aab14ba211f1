/*
 * Binds an XML delegation type to the XMLBeans store, with at most one "from" child element and an
 * optional "potentialDelegatees" attribute whose value is an enumeration. Each accessor locks the
 * object's monitor, checks that the object is still attached to its document, and then reads or
 * changes the store by qualified name. No field caches anything, so the store is the only state.
 * The documentation elements come from the inherited base type.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TDelegation;
import com.ibm.norbevia.internal.hts.ws_ht.TFrom;
import com.ibm.norbevia.internal.hts.ws_ht.TPotentialDelegatees;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;

/**
 * An XML TDelegation(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TDelegationImpl extends TExtensibleElementsImpl implements TDelegation {
    
	private static final long serialVersionUID = 1L;
    
    public TDelegationImpl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * Child element name, qualified with the schema namespace; the accessors use index 0, so they
     * treat it as a single element.
     */
    private static final QName FROM$0 = new QName("http://www.example.org/WS-HT", "from");
    /**
     * The namespace is empty, so this matches only an unqualified attribute.
     */
    private static final QName POTENTIALDELEGATEES$2 = new QName("", "potentialDelegatees");
    
    
    /**
     * Gets the "from" element
     */
    public TFrom getFrom() {
        synchronized (monitor()) {
            check_orphaned();
            TFrom target = null;
            // Index 0 picks the first matching child. The store gives null when there is none, and
            // that null goes back to the caller.
            target = (TFrom)get_store().find_element_user(FROM$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "from" element
     */
    public boolean isSetFrom() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence is a count test, so any child counts as set, even one with empty content.
            return get_store().count_elements(FROM$0) != 0;
        }
    }
    
    /**
     * Sets the "from" element
     */
    public void setFrom(TFrom from) {
        // The singleton kind writes the given value into the first "from" element and creates that
        // element when it is absent.
        generatedSetterHelperImpl(from, FROM$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "from" element
     */
    public TFrom addNewFrom() {
        synchronized (monitor()) {
            check_orphaned();
            TFrom target = null;
            // This appends even when a "from" already exists, so two calls leave two children, and
            // getFrom still returns the first.
            target = (TFrom)get_store().add_element_user(FROM$0);
            return target;
        }
    }
    
    /**
     * Unsets the "from" element
     */
    public void unsetFrom() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first "from" child.
            get_store().remove_element(FROM$0, 0);
        }
    }
    
    /**
     * Gets the "potentialDelegatees" attribute
     */
    public TPotentialDelegatees.Enum getPotentialDelegatees() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(POTENTIALDELEGATEES$2);
            if (target == null) {
                return null;
            }
            // Turns the attribute's text into the enumeration constant; the result is null only
            // when the attribute is absent.
            return (TPotentialDelegatees.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "potentialDelegatees" attribute
     */
    public TPotentialDelegatees xgetPotentialDelegatees() {
        synchronized (monitor()) {
            check_orphaned();
            TPotentialDelegatees target = null;
            target = (TPotentialDelegatees)get_store().find_attribute_user(POTENTIALDELEGATEES$2);
            // Returns the typed attribute object held in the document, or null when it is absent,
            // so changes to it go straight into the XML.
            return target;
        }
    }
    
    /**
     * Sets the "potentialDelegatees" attribute
     */
    public void setPotentialDelegatees(TPotentialDelegatees.Enum potentialDelegatees) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(POTENTIALDELEGATEES$2);
            if (target == null) {
                // Creates the attribute on the first set, so the same call works whether or not
                // the attribute existed.
                target = (SimpleValue)get_store().add_attribute_user(POTENTIALDELEGATEES$2);
            }
            target.setEnumValue(potentialDelegatees);
        }
    }
    
    /**
     * Sets (as xml) the "potentialDelegatees" attribute
     */
    public void xsetPotentialDelegatees(TPotentialDelegatees potentialDelegatees) {
        synchronized (monitor()) {
            check_orphaned();
            TPotentialDelegatees target = null;
            target = (TPotentialDelegatees)get_store().find_attribute_user(POTENTIALDELEGATEES$2);
            if (target == null) {
                target = (TPotentialDelegatees)get_store().add_attribute_user(POTENTIALDELEGATEES$2);
            }
            // Copies the given object's value into the attribute held in the store.
            target.set(potentialDelegatees);
        }
    }
}
