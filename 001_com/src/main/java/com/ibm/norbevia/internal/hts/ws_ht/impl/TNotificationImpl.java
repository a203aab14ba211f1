/*
 * Gives a notification element a typed view over single child elements interface, priority,
 * peopleAssignments, presentationElements and renderings, a repeated additionalData child and an
 * unqualified name attribute. Each member is reached through the element's XMLBeans store by its
 * static QName, and every method that uses the store directly locks monitor() and calls
 * check_orphaned() first. Single children share one pattern: the getter reads the occurrence at
 * position 0 or returns null, the setter replaces it through the shared helper, and addNew appends
 * an empty one for the caller to fill. Only priority and renderings also have isSet and unset
 * methods, while additionalData uses array accessors bounded by its count.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TNotification;
import com.ibm.norbevia.internal.hts.ws_ht.TNotificationInterface;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements;
import com.ibm.norbevia.internal.hts.ws_ht.TPriority;
import com.ibm.norbevia.internal.hts.ws_ht.TRenderings;
import com.ibm.norbevia.internal.hts.ws_ht.TText;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNCName;

/**
 * An XML schema type.
 */
public class TNotificationImpl extends TExtensibleElementsImpl implements
        TNotification {
    private static final long serialVersionUID = 1L;

    /**
     * Hands the schema type describing this element to the base class, which keeps it for the
     * store and type system.
     */
    public TNotificationImpl(SchemaType sType) {
        super(sType);
    }

    // (generated from schema element
    // {http://www.example.org/WS-HT}interface)
    private static final QName INTERFACE$0 = new QName(
            "http://www.example.org/WS-HT", "interface");

    /**
     * Looks up the interface child at position 0; when none exists the store returns null and so
     * does this method, so callers must handle a missing interface.
     */
    public TNotificationInterface getInterface() {
        synchronized (monitor()) {
            check_orphaned();
            TNotificationInterface target = null;
            target = (TNotificationInterface) get_store().find_element_user(
                    INTERFACE$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Replaces the interface child, passing position 0 and code 1 to the shared helper, the same
     * pair every single-element setter in this class uses.
     */
    public void setInterface(TNotificationInterface xinterface) {
        this.generatedSetterHelperImpl(xinterface, INTERFACE$0, 0,
                (short) 1);
    }

    /**
     * Appends a new empty interface child and returns it; because the getter reads only position
     * 0, calling this when an interface already exists leaves the getter returning the older one.
     */
    public TNotificationInterface addNewInterface() {
        synchronized (monitor()) {
            check_orphaned();
            TNotificationInterface target = null;
            target = (TNotificationInterface) get_store().add_element_user(
                    INTERFACE$0);
            return target;
        }
    }

    // (generated from schema element
    // {http://www.example.org/WS-HT}priority)
    private static final QName PRIORITY$2 = new QName(
            "http://www.example.org/WS-HT", "priority");

    /**
     * Returns the priority at position 0, or null when no priority child is present.
     */
    public TPriority getPriority() {
        synchronized (monitor()) {
            check_orphaned();
            TPriority target = null;
            target = (TPriority) get_store()
                    .find_element_user(PRIORITY$2, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Tests presence by counting priority children, so any count above zero means set.
     */
    public boolean isSetPriority() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PRIORITY$2) != 0;
        }
    }

    public void setPriority(TPriority priority) {
        this.generatedSetterHelperImpl(priority, PRIORITY$2, 0,
                (short) 1);
    }

    /**
     * Appends an empty priority child and returns it for the caller to fill in.
     */
    public TPriority addNewPriority() {
        synchronized (monitor()) {
            check_orphaned();
            TPriority target = null;
            target = (TPriority) get_store().add_element_user(PRIORITY$2);
            return target;
        }
    }

    /**
     * Removes the priority at position 0; with a single priority, isSetPriority then reports false
     * and getPriority returns null.
     */
    public void unsetPriority() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(PRIORITY$2, 0);
        }
    }

    // (generated from schema element
    // {http://www.example.org/WS-HT}peopleAssignments)
    private static final QName PEOPLEASSIGNMENTS$4 = new QName(
            "http://www.example.org/WS-HT", "peopleAssignments");

    /**
     * Returns the peopleAssignments child at position 0 or null; there is no isSet or unset method
     * for this child.
     */
    public TPeopleAssignments getPeopleAssignments() {
        synchronized (monitor()) {
            check_orphaned();
            TPeopleAssignments target = null;
            target = (TPeopleAssignments) get_store().find_element_user(
                    PEOPLEASSIGNMENTS$4, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public void setPeopleAssignments(TPeopleAssignments peopleAssignments) {
        this.generatedSetterHelperImpl(peopleAssignments,
                PEOPLEASSIGNMENTS$4, 0, (short) 1);
    }

    /**
     * Appends an empty peopleAssignments child for the caller to fill.
     */
    public TPeopleAssignments addNewPeopleAssignments() {
        synchronized (monitor()) {
            check_orphaned();
            TPeopleAssignments target = null;
            target = (TPeopleAssignments) get_store().add_element_user(
                    PEOPLEASSIGNMENTS$4);
            return target;
        }
    }

    // (generated from schema element
    // {http://www.example.org/WS-HT}presentationElements)
    private static final QName PRESENTATIONELEMENTS$6 = new QName(
            "http://www.example.org/WS-HT", "presentationElements");

    /**
     * Returns the presentationElements child at position 0, or null when absent.
     */
    public TPresentationElements getPresentationElements() {
        synchronized (monitor()) {
            check_orphaned();
            TPresentationElements target = null;
            target = (TPresentationElements) get_store().find_element_user(
                    PRESENTATIONELEMENTS$6, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public void setPresentationElements(
            TPresentationElements presentationElements) {
        this.generatedSetterHelperImpl(presentationElements,
                PRESENTATIONELEMENTS$6, 0, (short) 1);
    }

    /**
     * Appends an empty presentationElements child and returns it.
     */
    public TPresentationElements addNewPresentationElements() {
        synchronized (monitor()) {
            check_orphaned();
            TPresentationElements target = null;
            target = (TPresentationElements) get_store().add_element_user(
                    PRESENTATIONELEMENTS$6);
            return target;
        }
    }

    // (generated from schema element
    // {http://www.example.org/WS-HT}renderings)
    private static final QName RENDERINGS$8 = new QName(
            "http://www.example.org/WS-HT", "renderings");

    public TRenderings getRenderings() {
        synchronized (monitor()) {
            check_orphaned();
            TRenderings target = null;
            target = (TRenderings) get_store().find_element_user(
                    RENDERINGS$8, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Same presence rule as priority: true when at least one renderings child exists.
     */
    public boolean isSetRenderings() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(RENDERINGS$8) != 0;
        }
    }

    public void setRenderings(TRenderings renderings) {
        this.generatedSetterHelperImpl(renderings, RENDERINGS$8, 0,
                (short) 1);
    }

    public TRenderings addNewRenderings() {
        synchronized (monitor()) {
            check_orphaned();
            TRenderings target = null;
            target = (TRenderings) get_store().add_element_user(
                    RENDERINGS$8);
            return target;
        }
    }

    /**
     * Removes the renderings at position 0, so isSetRenderings turns false when it was the only
     * one.
     */
    public void unsetRenderings() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(RENDERINGS$8, 0);
        }
    }

    // (generated from schema element
    // {http://www.example.org/WS-HT}additionalData)
    private static final QName ADDITIONALDATA$10 = new QName(
            "http://www.example.org/WS-HT", "additionalData");

    /**
     * Gathers all additionalData children into a new TText array sized from the store's list; no
     * children give an empty array, not null.
     */
    public TText[] getAdditionalDataArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(ADDITIONALDATA$10,
                    targetList);
            TText[] result = new TText[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Returns the additionalData entry at i and throws IndexOutOfBoundsException when the store
     * has none there, for example i equal to the current count.
     */
    public TText getAdditionalDataArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TText target = null;
            target = (TText) get_store().find_element_user(
                    ADDITIONALDATA$10, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Counts additionalData children; indexed calls accept 0 up to this count minus one.
     */
    public int sizeOfAdditionalDataArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(ADDITIONALDATA$10);
        }
    }

    /**
     * Replaces the whole additionalData sequence through the inherited array helper, after the
     * orphan check.
     */
    public void setAdditionalDataArray(TText[] additionalDataArray) {
        check_orphaned();
        this.arraySetterHelper(additionalDataArray, ADDITIONALDATA$10);
    }

    /**
     * Replaces the entry at i through the shared helper using code 2, which the indexed array
     * setters pass.
     */
    public void setAdditionalDataArray(int i, TText additionalData) {
        this.generatedSetterHelperImpl(additionalData,
                ADDITIONALDATA$10, i, (short) 2);
    }

    /**
     * Inserts an empty TText at position i, ahead of the entry currently there, and returns it for
     * filling.
     */
    public TText insertNewAdditionalData(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TText target = null;
            target = (TText) get_store().insert_element_user(
                    ADDITIONALDATA$10, i);
            return target;
        }
    }

    /**
     * Appends an empty TText after the existing entries and returns it.
     */
    public TText addNewAdditionalData() {
        synchronized (monitor()) {
            check_orphaned();
            TText target = null;
            target = (TText) get_store().add_element_user(
                    ADDITIONALDATA$10);
            return target;
        }
    }

    /**
     * Removes the additionalData entry at position i from the store.
     */
    public void removeAdditionalData(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(ADDITIONALDATA$10, i);
        }
    }

    // (generated from unqualified attribute name)
    private static final QName NAME$12 = new QName("", "name");

    /**
     * Reads the name attribute as text, giving null when the attribute has not been written.
     */
    public String getName() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(NAME$12);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Returns the typed XmlNCName node for name directly from the lookup, null when absent.
     */
    public XmlNCName xgetName() {
        synchronized (monitor()) {
            check_orphaned();
            XmlNCName target = null;
            target = (XmlNCName) get_store().find_attribute_user(NAME$12);
            return target;
        }
    }

    /**
     * Creates the name attribute on first write and overwrites it on later calls.
     */
    public void setName(String name) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(NAME$12);
            if (target == null) {
                target = (SimpleValue) get_store()
                        .add_attribute_user(NAME$12);
            }
            target.setStringValue(name);
        }
    }

    /**
     * Same create-on-write rule as setName, but copies a typed XmlNCName value with set.
     */
    public void xsetName(XmlNCName name) {
        synchronized (monitor()) {
            check_orphaned();
            XmlNCName target = null;
            target = (XmlNCName) get_store().find_attribute_user(NAME$12);
            if (target == null) {
                target = (XmlNCName) get_store().add_attribute_user(
                        NAME$12);
            }
            target.set(name);
        }
    }
}
