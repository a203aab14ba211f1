/*
 * Gives a logical people group element a typed view over its XMLBeans store, covering a repeated
 * parameter child in the WS-HT namespace plus unqualified name and reference attributes. Every
 * accessor reads or writes the store returned by get_store(), keyed by one of the static QName
 * constants, so the schema names appear only in those constants. Methods that use the store
 * directly hold the monitor() lock and call check_orphaned() first, so a detached object fails
 * before the store is touched. Attribute getters come in two forms: plain ones return the value as
 * a String, and x-prefixed ones return the typed XmlNCName node; both give null when the attribute
 * is absent.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup;
import com.ibm.norbevia.internal.hts.ws_ht.TParameter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNCName;

/**
 * An XML schema type.
 */
public class TLogicalPeopleGroupImpl extends TExtensibleElementsImpl implements
        TLogicalPeopleGroup {
    private static final long serialVersionUID = 1L;

    /**
     * Hands the schema type describing this element to the base class, which keeps it for the
     * store and type system.
     */
    public TLogicalPeopleGroupImpl(SchemaType sType) {
        super(sType);
    }

    // (generated from schema element
    // {http://www.example.org/WS-HT}parameter)
    private static final QName PARAMETER$0 = new QName(
            "http://www.example.org/WS-HT", "parameter");

    /**
     * Collects every parameter child in document order into a new array sized from the store's
     * list. Three parameters give length 3 and none give a zero-length array, never null, and
     * later adds or removals do not resize an array already returned.
     */
    public TParameter[] getParameterArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(PARAMETER$0, targetList);
            TParameter[] result = new TParameter[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Returns the live parameter at position i. When the store has nothing there, for example i
     * equal to 3 with three parameters, its null becomes an IndexOutOfBoundsException instead of
     * being returned.
     */
    public TParameter getParameterArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TParameter target = null;
            target = (TParameter) get_store().find_element_user(PARAMETER$0, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Counts parameters without building an array; valid indexes for the indexed methods run from
     * 0 to this count minus one.
     */
    public int sizeOfParameterArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PARAMETER$0);
        }
    }

    /**
     * Replaces the whole parameter sequence with the given array through the inherited array
     * helper, after the orphan check.
     */
    public void setParameterArray(TParameter[] parameterArray) {
        check_orphaned();
        this.arraySetterHelper(parameterArray, PARAMETER$0);
    }

    /**
     * Replaces the parameter at i through the shared setter helper; 2 is the code every indexed
     * array setter here passes, while single-element setters pass 1.
     */
    public void setParameterArray(int i, TParameter parameter) {
        this.generatedSetterHelperImpl(parameter, PARAMETER$0, i,
                (short) 2);
    }

    /**
     * Creates an empty parameter at position i, ahead of the one currently there, and returns it
     * so the caller can fill it in place.
     */
    public TParameter insertNewParameter(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TParameter target = null;
            target = (TParameter) get_store().insert_element_user(
                    PARAMETER$0, i);
            return target;
        }
    }

    /**
     * Appends an empty parameter after the existing ones and returns it for the caller to
     * populate.
     */
    public TParameter addNewParameter() {
        synchronized (monitor()) {
            check_orphaned();
            TParameter target = null;
            target = (TParameter) get_store().add_element_user(PARAMETER$0);
            return target;
        }
    }

    public void removeParameter(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(PARAMETER$0, i);
        }
    }

    // (generated from unqualified attribute name)
    private static final QName NAME$2 = new QName("", "name");

    /**
     * Reads the name attribute as text; a null result means the attribute is absent, which is
     * different from an empty value.
     */
    public String getName() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(NAME$2);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Passes the store lookup straight through, so the result is null when the name attribute has
     * not been written.
     */
    public XmlNCName xgetName() {
        synchronized (monitor()) {
            check_orphaned();
            XmlNCName target = null;
            target = (XmlNCName) get_store().find_attribute_user(NAME$2);
            return target;
        }
    }

    /**
     * Creates the name attribute on first write and overwrites it afterwards, so setting never
     * depends on the attribute already existing.
     */
    public void setName(String name) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(NAME$2);
            if (target == null) {
                target = (SimpleValue) get_store()
                        .add_attribute_user(NAME$2);
            }
            target.setStringValue(name);
        }
    }

    /**
     * Same create-on-write rule as setName, but copies a typed XmlNCName value into the attribute
     * with set.
     */
    public void xsetName(XmlNCName name) {
        synchronized (monitor()) {
            check_orphaned();
            XmlNCName target = null;
            target = (XmlNCName) get_store().find_attribute_user(NAME$2);
            if (target == null) {
                target = (XmlNCName) get_store().add_attribute_user(
                        NAME$2);
            }
            target.set(name);
        }
    }

    // (generated from unqualified attribute reference)
    private static final QName REFERENCE$4 = new QName("", "reference");

    public String getReference() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(
                    REFERENCE$4);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlNCName xgetReference() {
        synchronized (monitor()) {
            check_orphaned();
            XmlNCName target = null;
            target = (XmlNCName) get_store().find_attribute_user(
                    REFERENCE$4);
            return target;
        }
    }

    /**
     * Reports presence of the optional reference attribute by testing the store lookup for null
     * rather than reading its value.
     */
    public boolean isSetReference() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store()
                    .find_attribute_user(REFERENCE$4) != null;
        }
    }

    /**
     * Adds the reference attribute if missing, then stores the text, so isSetReference is true
     * afterwards.
     */
    public void setReference(String reference) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(
                    REFERENCE$4);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(
                        REFERENCE$4);
            }
            target.setStringValue(reference);
        }
    }

    public void xsetReference(XmlNCName reference) {
        synchronized (monitor()) {
            check_orphaned();
            XmlNCName target = null;
            target = (XmlNCName) get_store().find_attribute_user(
                    REFERENCE$4);
            if (target == null) {
                target = (XmlNCName) get_store().add_attribute_user(
                        REFERENCE$4);
            }
            target.set(reference);
        }
    }

    /**
     * Removes the reference attribute, after which isSetReference is false and both reference
     * getters return null.
     */
    public void unsetReference() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(REFERENCE$4);
        }
    }
}
