/*
 * Binds a complex XML schema type with an optional priority element, an optional peopleAssignments
 * element and a reference attribute whose value is a QName, over an Apache XMLBeans store. Each
 * accessor except the two element setters locks monitor(), calls check_orphaned() and then works
 * on the store by one of the three QName constants. Each single element sits at index 0 of its
 * name and reads as null when absent. The reference attribute has a QName form (get/set) and an
 * XmlQName form (xget/xset), both over one stored attribute, and this class offers no isSet or
 * unset for it.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.TPriority;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * Implementation of a complex XML schema type.
 */
public class TLocalNotificationImpl extends TExtensibleElementsImpl implements TLocalNotification {
	private static final long	serialVersionUID	= 1L;
	/**
	 * Hands the schema type to TExtensibleElementsImpl; instances keep no fields of their own.
	 */
	public TLocalNotificationImpl(SchemaType sType) {
        super(sType);
    }
    /**
     * Both element names share one namespace, while the reference attribute name has an empty
     * namespace URI and so matches an unqualified attribute.
     */
    private static final QName PRIORITY$0 = new QName("http://www.example.org/WS-HT", "priority");
    private static final QName PEOPLEASSIGNMENTS$2 = new QName("http://www.example.org/WS-HT", "peopleAssignments");
    private static final QName REFERENCE$4 = new QName("", "reference");


    /**
     * Gets the "priority" element
     */
    @Override
    public TPriority getPriority() {
        // Index 0 is the only slot used for priority; no child gives null.
        synchronized (monitor()) {
            check_orphaned();
            TPriority target = null;
            target = (TPriority)get_store().find_element_user(PRIORITY$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "priority" element
     */
    @Override
    public boolean isSetPriority() {
        // Any count above zero means the priority element is present.
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PRIORITY$0) != 0;
        }
    }

    /**
     * Sets the "priority" element
     */
    @Override
    public void setPriority(TPriority priority) {
    	// Kind 1 reuses the priority child at index 0 or creates it, then sets it from the
    	// argument.
    	this.generatedSetterHelperImpl(priority, 
                PRIORITY$0, 
                0, 
                (short) 1);
    }

    /**
     * Appends and returns a new empty "priority" element
     */
    @Override
    public TPriority addNewPriority() {
        // Adds a new empty child without checking for an existing one; setPriority is the call
        // that reuses index 0.
        synchronized (monitor()) {
            check_orphaned();
            TPriority target = null;
            target = (TPriority)get_store().add_element_user(PRIORITY$0);
            return target;
        }
    }

    /**
     * Unsets the "priority" element
     */
    @Override
    public void unsetPriority() {
        // Index 0 is removed because that is where the single priority child lives.
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(PRIORITY$0, 0);
        }
    }

    /**
     * Gets the "peopleAssignments" element
     */
    @Override
    public TPeopleAssignments getPeopleAssignments() {
        // Returns null when no peopleAssignments child exists.
        synchronized (monitor()) {
            check_orphaned();
            TPeopleAssignments target = null;
            target = (TPeopleAssignments)get_store().find_element_user(PEOPLEASSIGNMENTS$2, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "peopleAssignments" element
     */
    @Override
    public boolean isSetPeopleAssignments() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PEOPLEASSIGNMENTS$2) != 0;
        }
    }

    /**
     * Sets the "peopleAssignments" element
     */
    @Override
    public void setPeopleAssignments(TPeopleAssignments peopleAssignments) {
    	// Reuses or creates the child at index 0, then sets it from the argument.
    	this.generatedSetterHelperImpl(peopleAssignments, 
                PEOPLEASSIGNMENTS$2, 
                0, 
                (short) 1);
    }

    /**
     * Appends and returns a new empty "peopleAssignments" element
     */
    @Override
    public TPeopleAssignments addNewPeopleAssignments() {
        synchronized (monitor()) {
            check_orphaned();
            TPeopleAssignments target = null;
            target = (TPeopleAssignments)get_store().add_element_user(PEOPLEASSIGNMENTS$2);
            return target;
        }
    }

    /**
     * Unsets the "peopleAssignments" element
     */
    @Override
    public void unsetPeopleAssignments() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(PEOPLEASSIGNMENTS$2, 0);
        }
    }

    /**
     * Gets the "reference" attribute
     */
    @Override
    public javax.xml.namespace.QName getReference() {
    	// Converts the stored attribute to a QName through the SimpleValue view; an absent
    	// attribute gives null.
    	org.apache.xmlbeans.SimpleValue target = null;
        synchronized (monitor()) {
            check_orphaned();
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(REFERENCE$4);
            if (target == null) {
                return null;
            }
            return target.getQNameValue();
        }
    }

    /**
     * Gets (as xml) the "reference" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlQName xgetReference() {
    	// Returns the stored attribute typed as XmlQName, or null when absent.
    	org.apache.xmlbeans.XmlQName target = null;
        synchronized (monitor()) {
            check_orphaned();
            target = (org.apache.xmlbeans.XmlQName)get_store().find_attribute_user(REFERENCE$4);
            return target;
        }
    }

    /**
     * Sets the "reference" attribute
     */
    @Override
    public void setReference(javax.xml.namespace.QName reference)
    {
    	// Find-or-create, then setQNameValue stores the given QName; a second call overwrites the
    	// same attribute instead of adding another.
    	synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(REFERENCE$4);
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(REFERENCE$4);
            }
            target.setQNameValue(reference);
        }
    }

    /**
     * Sets (as xml) the "reference" attribute
     */
    @Override
    public void xsetReference(org.apache.xmlbeans.XmlQName reference)
    {
    	// Same find-or-create step, but set() takes the value from another XmlQName object.
    	synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlQName target = null;
            target = (org.apache.xmlbeans.XmlQName)get_store().find_attribute_user(REFERENCE$4);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlQName)get_store().add_attribute_user(REFERENCE$4);
            }
            target.set(reference);
        }
    }
}
