/*
 * Gives a container element a typed view of its repeated logicalPeopleGroup child, each item
 * exposed as a TLogicalPeopleGroup. All access goes through the element's XMLBeans store keyed by
 * the LOGICALPEOPLEGROUP$0 name, and the methods that use the store directly lock monitor() and
 * call check_orphaned() before reading or writing. The indexed methods share one position range:
 * with n groups from sizeOfLogicalPeopleGroupArray, valid indexes run from 0 to n minus one.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup;
import com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML schema type.
 */
public class TLogicalPeopleGroupsImpl extends TExtensibleElementsImpl implements
        TLogicalPeopleGroups {
    private static final long serialVersionUID = 1L;

    public TLogicalPeopleGroupsImpl(SchemaType sType) {
        super(sType);
    }

    // (generated from schema element
    // {http://www.example.org/WS-HT}logicalPeopleGroup)
    private static final QName LOGICALPEOPLEGROUP$0 = new QName(
            "http://www.example.org/WS-HT", "logicalPeopleGroup");

    /**
     * Returns all groups in document order as a new array; an empty container yields a zero-length
     * array rather than null.
     */
    public TLogicalPeopleGroup[] getLogicalPeopleGroupArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(LOGICALPEOPLEGROUP$0,
                    targetList);
            TLogicalPeopleGroup[] result = new TLogicalPeopleGroup[targetList
                    .size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Throws IndexOutOfBoundsException when the store finds no group at i, for example index 2 in
     * a container with two groups.
     */
    public TLogicalPeopleGroup getLogicalPeopleGroupArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TLogicalPeopleGroup target = null;
            target = (TLogicalPeopleGroup) get_store().find_element_user(
                    LOGICALPEOPLEGROUP$0, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    public int sizeOfLogicalPeopleGroupArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(LOGICALPEOPLEGROUP$0);
        }
    }

    /**
     * Replaces the entire group sequence in one call via the inherited array helper, after the
     * orphan check.
     */
    public void setLogicalPeopleGroupArray(
            TLogicalPeopleGroup[] logicalPeopleGroupArray) {
        check_orphaned();
        this.arraySetterHelper(logicalPeopleGroupArray,
                LOGICALPEOPLEGROUP$0);
    }

    /**
     * Replaces the group at i through the shared setter helper, passing the same code 2 as the
     * other indexed array setters.
     */
    public void setLogicalPeopleGroupArray(int i,
            TLogicalPeopleGroup logicalPeopleGroup) {
        this.generatedSetterHelperImpl(logicalPeopleGroup,
                LOGICALPEOPLEGROUP$0, i, (short) 2);
    }

    /**
     * Inserts a fresh empty group at position i and returns it, so the caller can then set its
     * name, reference and parameters.
     */
    public TLogicalPeopleGroup insertNewLogicalPeopleGroup(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TLogicalPeopleGroup target = null;
            target = (TLogicalPeopleGroup) get_store()
                    .insert_element_user(LOGICALPEOPLEGROUP$0, i);
            return target;
        }
    }

    /**
     * Appends an empty group after the existing ones and returns it for the caller to fill.
     */
    public TLogicalPeopleGroup addNewLogicalPeopleGroup() {
        synchronized (monitor()) {
            check_orphaned();
            TLogicalPeopleGroup target = null;
            target = (TLogicalPeopleGroup) get_store().add_element_user(
                    LOGICALPEOPLEGROUP$0);
            return target;
        }
    }

    /**
     * Deletes the group at position i from the store; the count from sizeOfLogicalPeopleGroupArray
     * drops by one.
     */
    public void removeLogicalPeopleGroup(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(LOGICALPEOPLEGROUP$0, i);
        }
    }
}
