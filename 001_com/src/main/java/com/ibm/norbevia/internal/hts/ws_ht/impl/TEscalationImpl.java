/*
 * Binds an escalation type to the XMLBeans store. It holds an optional boolean "condition", any
 * number of "toParts" elements, single "notification", "localNotification" and "reassignment"
 * children, and an NCName "name" attribute. Single elements are always reached at index 0. The
 * repeating "toParts" elements can be read all at once, fetched, set, inserted, appended and
 * removed by index. Every method locks the object's monitor, checks that the object is still in
 * its document, and works on the store by qualified name, so the store holds all state;
 * documentation elements come from the inherited base.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr;
import com.ibm.norbevia.internal.hts.ws_ht.TEscalation;
import com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification;
import com.ibm.norbevia.internal.hts.ws_ht.TNotification;
import com.ibm.norbevia.internal.hts.ws_ht.TReassignment;
import com.ibm.norbevia.internal.hts.ws_ht.TToParts;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNCName;

/**
 * An XML TEscalation(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TEscalationImpl extends TExtensibleElementsImpl implements TEscalation {
    
	private static final long serialVersionUID = 1L;
    
    public TEscalationImpl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * These element names share the schema namespace, and each accessor below matches children by
     * one of them.
     */
    private static final QName CONDITION$0 = new QName("http://www.example.org/WS-HT", "condition");
    private static final QName TOPARTS$2 = new QName("http://www.example.org/WS-HT", "toParts");
    private static final QName NOTIFICATION$4 = new QName("http://www.example.org/WS-HT", "notification");
    private static final QName LOCALNOTIFICATION$6 = new QName("http://www.example.org/WS-HT", "localNotification");
    private static final QName REASSIGNMENT$8 = new QName("http://www.example.org/WS-HT", "reassignment");
    /**
     * The attribute name is unqualified, so it matches a "name" attribute that has no namespace.
     */
    private static final QName NAME$10 = new QName("", "name");
    
    
    /**
     * Gets the "condition" element
     */
    public TBooleanExpr getCondition() {
        synchronized (monitor()) {
            check_orphaned();
            TBooleanExpr target = null;
            // Returns the first "condition" child, or null when there is none.
            target = (TBooleanExpr)get_store().find_element_user(CONDITION$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "condition" element
     */
    public boolean isSetCondition() {
        synchronized (monitor()) {
            check_orphaned();
            // Any count above zero counts as set, whatever the element's content.
            return get_store().count_elements(CONDITION$0) != 0;
        }
    }
    
    /**
     * Sets the "condition" element
     */
    public void setCondition(TBooleanExpr condition) {
        // Writes the given value into the first condition and creates that element when none
        // exists.
        generatedSetterHelperImpl(condition, CONDITION$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "condition" element
     */
    public TBooleanExpr addNewCondition() {
        synchronized (monitor()) {
            check_orphaned();
            TBooleanExpr target = null;
            // Appends another condition even if one exists; getCondition keeps returning the
            // first.
            target = (TBooleanExpr)get_store().add_element_user(CONDITION$0);
            return target;
        }
    }
    
    /**
     * Unsets the "condition" element
     */
    public void unsetCondition() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first "condition" child.
            get_store().remove_element(CONDITION$0, 0);
        }
    }
    
    /**
     * Gets array of all "toParts" elements
     */
    public TToParts[] getToPartsArray() {
        synchronized (monitor()) {
            check_orphaned();
            // The store fills this list with every "toParts" child, which is then copied into a
            // typed array. When there are none, the result is a zero-length array, not null.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(TOPARTS$2, targetList);
            TToParts[] result = new TToParts[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "toParts" element
     */
    public TToParts getToPartsArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TToParts target = null;
            // The store returns null when fewer than i+1 children exist, and that becomes an
            // exception; for example, with two toParts, i = 2 throws.
            target = (TToParts)get_store().find_element_user(TOPARTS$2, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "toParts" element
     */
    public int sizeOfToPartsArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Valid indexes for the indexed toParts methods run from 0 to this count minus one.
            return get_store().count_elements(TOPARTS$2);
        }
    }
    
    /**
     * Sets array of all "toParts" element
     */
    public void setToPartsArray(TToParts[] toPartsArray) {
        // The orphan check runs before the helper, which replaces the whole set of toParts
        // children with the array's entries; this method takes no monitor itself.
        check_orphaned();
        arraySetterHelper(toPartsArray, TOPARTS$2);
    }
    
    /**
     * Sets ith "toParts" element
     */
    public void setToPartsArray(int i, TToParts toParts) {
        // The array-item kind writes into the existing child at index i, so i must be below
        // sizeOfToPartsArray.
        generatedSetterHelperImpl(toParts, TOPARTS$2, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "toParts" element
     */
    public TToParts insertNewToParts(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TToParts target = null;
            // Inserts a new empty element at index i and shifts the child that was there, and all
            // later ones, up by one; for example, inserting at 0 into [a, b] gives [new, a, b].
            target = (TToParts)get_store().insert_element_user(TOPARTS$2, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "toParts" element
     */
    public TToParts addNewToParts() {
        synchronized (monitor()) {
            check_orphaned();
            TToParts target = null;
            // Adds the new empty element after the last toParts child and returns it so the caller
            // can fill it in.
            target = (TToParts)get_store().add_element_user(TOPARTS$2);
            return target;
        }
    }
    
    /**
     * Removes the ith "toParts" element
     */
    public void removeToParts(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later children shift down, so removing index 0 of [a, b] leaves b at index 0.
            get_store().remove_element(TOPARTS$2, i);
        }
    }
    
    /**
     * Gets the "notification" element
     */
    public TNotification getNotification() {
        synchronized (monitor()) {
            check_orphaned();
            TNotification target = null;
            // Returns the first notification, or null when there is none.
            target = (TNotification)get_store().find_element_user(NOTIFICATION$4, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "notification" element
     */
    public boolean isSetNotification() {
        synchronized (monitor()) {
            check_orphaned();
            // True as soon as at least one notification child exists.
            return get_store().count_elements(NOTIFICATION$4) != 0;
        }
    }
    
    /**
     * Sets the "notification" element
     */
    public void setNotification(TNotification notification) {
        // Writes into the first notification and creates it when absent.
        generatedSetterHelperImpl(notification, NOTIFICATION$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "notification" element
     */
    public TNotification addNewNotification() {
        synchronized (monitor()) {
            check_orphaned();
            TNotification target = null;
            // Appends without checking for an existing notification; the getter keeps returning
            // the first.
            target = (TNotification)get_store().add_element_user(NOTIFICATION$4);
            return target;
        }
    }
    
    /**
     * Unsets the "notification" element
     */
    public void unsetNotification() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first notification.
            get_store().remove_element(NOTIFICATION$4, 0);
        }
    }
    
    /**
     * Gets the "localNotification" element
     */
    public TLocalNotification getLocalNotification() {
        synchronized (monitor()) {
            check_orphaned();
            TLocalNotification target = null;
            // Returns the first local notification, or null when there is none.
            target = (TLocalNotification)get_store().find_element_user(LOCALNOTIFICATION$6, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "localNotification" element
     */
    public boolean isSetLocalNotification() {
        synchronized (monitor()) {
            check_orphaned();
            // True when at least one localNotification child exists.
            return get_store().count_elements(LOCALNOTIFICATION$6) != 0;
        }
    }
    
    /**
     * Sets the "localNotification" element
     */
    public void setLocalNotification(TLocalNotification localNotification) {
        // Writes into the first localNotification and creates it when absent.
        generatedSetterHelperImpl(localNotification, LOCALNOTIFICATION$6, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "localNotification" element
     */
    public TLocalNotification addNewLocalNotification() {
        synchronized (monitor()) {
            check_orphaned();
            TLocalNotification target = null;
            // Appends even if one exists; getLocalNotification still sees the first.
            target = (TLocalNotification)get_store().add_element_user(LOCALNOTIFICATION$6);
            return target;
        }
    }
    
    /**
     * Unsets the "localNotification" element
     */
    public void unsetLocalNotification() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first localNotification.
            get_store().remove_element(LOCALNOTIFICATION$6, 0);
        }
    }
    
    /**
     * Gets the "reassignment" element
     */
    public TReassignment getReassignment() {
        synchronized (monitor()) {
            check_orphaned();
            TReassignment target = null;
            // Returns the first reassignment, or null when there is none.
            target = (TReassignment)get_store().find_element_user(REASSIGNMENT$8, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "reassignment" element
     */
    public boolean isSetReassignment() {
        synchronized (monitor()) {
            check_orphaned();
            // True when at least one reassignment child exists.
            return get_store().count_elements(REASSIGNMENT$8) != 0;
        }
    }
    
    /**
     * Sets the "reassignment" element
     */
    public void setReassignment(TReassignment reassignment) {
        // Writes into the first reassignment and creates it when absent.
        generatedSetterHelperImpl(reassignment, REASSIGNMENT$8, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "reassignment" element
     */
    public TReassignment addNewReassignment() {
        synchronized (monitor()) {
            check_orphaned();
            TReassignment target = null;
            // Appends even if one exists; getReassignment still sees the first.
            target = (TReassignment)get_store().add_element_user(REASSIGNMENT$8);
            return target;
        }
    }
    
    /**
     * Unsets the "reassignment" element
     */
    public void unsetReassignment() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first reassignment.
            get_store().remove_element(REASSIGNMENT$8, 0);
        }
    }
    
    /**
     * Gets the "name" attribute
     */
    public String getName() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // With no name attribute, the getter returns null.
            target = (SimpleValue)get_store().find_attribute_user(NAME$10);
            if (target == null) {
                return null;
            }
            // Returns the attribute's text as stored.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "name" attribute
     */
    public XmlNCName xgetName() {
        synchronized (monitor()) {
            check_orphaned();
            XmlNCName target = null;
            // Typed NCName view of the attribute; null when it is absent.
            target = (XmlNCName)get_store().find_attribute_user(NAME$10);
            return target;
        }
    }
    
    /**
     * Sets the "name" attribute
     */
    public void setName(String name) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(NAME$10);
            if (target == null) {
                // Creates the attribute the first time a name is set.
                target = (SimpleValue)get_store().add_attribute_user(NAME$10);
            }
            target.setStringValue(name);
        }
    }
    
    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(XmlNCName name) {
        synchronized (monitor()) {
            check_orphaned();
            XmlNCName target = null;
            target = (XmlNCName)get_store().find_attribute_user(NAME$10);
            if (target == null) {
                target = (XmlNCName)get_store().add_attribute_user(NAME$10);
            }
            // Copies the given NCName value into the stored attribute.
            target.set(name);
        }
    }
}
