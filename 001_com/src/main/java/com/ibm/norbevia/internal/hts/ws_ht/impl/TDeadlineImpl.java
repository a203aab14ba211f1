/*
 * Reads and edits a deadline element made of three kinds of children, alongside whatever
 * TExtensibleElementsImpl provides. There is an optional for child holding a duration expression,
 * an optional until child holding a deadline expression, and a list of escalation children. Each
 * method finds its children in the inherited XMLBeans store by one of the three QName constants.
 * The optional children follow a get, isSet, set, addNew, unset pattern, while escalations are
 * read and changed by index. Store reads and changes happen under monitor() after check_orphaned.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TDeadline;
import com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr;
import com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr;
import com.ibm.norbevia.internal.hts.ws_ht.TEscalation;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

public class TDeadlineImpl extends TExtensibleElementsImpl implements TDeadline {
    private static final long serialVersionUID = 1L;

    public TDeadlineImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Child element names; each getter, setter, counter and remover below is bound to exactly one
     * of these.
     */
    private static final QName FOR$0 = new QName("http://www.example.org/WS-HT", "for");
    private static final QName UNTIL$2 = new QName("http://www.example.org/WS-HT", "until");
    private static final QName ESCALATION$4 = new QName("http://www.example.org/WS-HT", "escalation");

    @Override
    public TDurationExpr getFor() {
        synchronized (monitor()) {
            check_orphaned();
            TDurationExpr target = null;
            // Returns the first for child or null, so presence can be tested either this way or
            // with isSetFor.
            target = (TDurationExpr) get_store().find_element_user(FOR$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public boolean isSetFor() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence is a count test, so the result is true for one or more for children, not
            // only for exactly one.
            return get_store().count_elements(FOR$0) != 0;
        }
    }

    @Override
    public void setFor(TDurationExpr xfor) {
        // Mode 1 replaces the first for child, or creates one when none exists.
        generatedSetterHelperImpl(xfor, FOR$0, 0, (short) 1);
    }

    @Override
    public TDurationExpr addNewFor() {
        synchronized (monitor()) {
            check_orphaned();
            TDurationExpr target = null;
            // Appends even if a for child already exists; isSetFor then stays true and getFor
            // keeps returning the first one.
            target = (TDurationExpr) get_store().add_element_user(FOR$0);
            return target;
        }
    }

    @Override
    public void unsetFor() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the child at index 0.
            get_store().remove_element(FOR$0, 0);
        }
    }

    @Override
    public TDeadlineExpr getUntil() {
        synchronized (monitor()) {
            check_orphaned();
            TDeadlineExpr target = null;
            // As with for, null here means no until child is present.
            target = (TDeadlineExpr) get_store().find_element_user(UNTIL$2, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public boolean isSetUntil() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(UNTIL$2) != 0;
        }
    }

    @Override
    public void setUntil(TDeadlineExpr until) {
        // Same single-element mode as setFor, applied to the until child.
        generatedSetterHelperImpl(until, UNTIL$2, 0, (short) 1);
    }

    @Override
    public TDeadlineExpr addNewUntil() {
        synchronized (monitor()) {
            check_orphaned();
            TDeadlineExpr target = null;
            target = (TDeadlineExpr) get_store().add_element_user(UNTIL$2);
            return target;
        }
    }

    @Override
    public void unsetUntil() {
        synchronized (monitor()) {
            check_orphaned();
            // Only the first until child is removed.
            get_store().remove_element(UNTIL$2, 0);
        }
    }

    @Override
    public TEscalation[] getEscalationArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            // Collects every escalation child in document order into a new array, which has length
            // 0 when there are none.
            get_store().find_all_element_users(ESCALATION$4, targetList);
            TEscalation[] result = new TEscalation[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    @Override
    public TEscalation getEscalationArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TEscalation target = null;
            target = (TEscalation) get_store().find_element_user(ESCALATION$4, i);
            // A missing index makes the store return null, which is reported as
            // IndexOutOfBoundsException; with two escalations, i = 2 throws.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    @Override
    public int sizeOfEscalationArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(ESCALATION$4);
        }
    }

    @Override
    public void setEscalationArray(TEscalation[] escalationArray) {
        check_orphaned();
        // Replaces the whole escalation list with the given array's contents.
        arraySetterHelper(escalationArray, ESCALATION$4);
    }

    @Override
    public void setEscalationArray(int i, TEscalation escalation) {
        // Mode 2 updates the escalation already at i and does not create one, so i must lie inside
        // the current list.
        generatedSetterHelperImpl(escalation, ESCALATION$4, i, (short) 2);
    }

    @Override
    public TEscalation insertNewEscalation(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TEscalation target = null;
            // Inserts a new empty escalation before the one now at i: with [a, b], i = 1 gives [a,
            // new, b] and returns new.
            target = (TEscalation) get_store().insert_element_user(ESCALATION$4, i);
            return target;
        }
    }

    @Override
    public TEscalation addNewEscalation() {
        synchronized (monitor()) {
            check_orphaned();
            TEscalation target = null;
            // Appends at the end, so with [a, b] the new escalation lands at index 2.
            target = (TEscalation) get_store().add_element_user(ESCALATION$4);
            return target;
        }
    }

    @Override
    public void removeEscalation(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later escalations shift down by one: removing index 0 from [a, b] leaves b at index
            // 0.
            get_store().remove_element(ESCALATION$4, i);
        }
    }
}
