/*
 * Manages a deadlines element that holds two independent lists of TDeadline children,
 * startDeadline and completionDeadline, plus whatever TExtensibleElementsImpl provides. Both lists
 * offer the same operations: whole-array get and set, indexed get and set, count, insert at an
 * index, append and remove. Each list is keyed by its own QName in the inherited XMLBeans store.
 * Since every call names only one of the two elements, changing one list leaves the other alone.
 * Store work runs under monitor() after check_orphaned.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TDeadline;
import com.ibm.norbevia.internal.hts.ws_ht.TDeadlines;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

public class TDeadlinesImpl extends TExtensibleElementsImpl implements TDeadlines {
    private static final long serialVersionUID = 1L;

    public TDeadlinesImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Names of the two lists; the indices passed to the methods below count only children with the
     * matching name, so start and completion deadlines are numbered separately.
     */
    private static final QName STARTDEADLINE$0 = new QName("http://www.example.org/WS-HT", "startDeadline");
    private static final QName COMPLETIONDEADLINE$2 = new QName("http://www.example.org/WS-HT", "completionDeadline");

    @Override
    public TDeadline[] getStartDeadlineArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            // Gathers all start deadlines in document order into a new array, which has length 0
            // when none exist.
            get_store().find_all_element_users(STARTDEADLINE$0, targetList);
            TDeadline[] result = new TDeadline[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    @Override
    public TDeadline getStartDeadlineArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TDeadline target = null;
            target = (TDeadline) get_store().find_element_user(STARTDEADLINE$0, i);
            // Null from the store means i is out of range, which is reported as
            // IndexOutOfBoundsException; with three start deadlines the valid indices are 0 to 2.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    @Override
    public int sizeOfStartDeadlineArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts start deadlines only; completion deadlines are not included.
            return get_store().count_elements(STARTDEADLINE$0);
        }
    }

    @Override
    public void setStartDeadlineArray(TDeadline[] startDeadlineArray) {
        check_orphaned();
        // Replaces every start deadline with the array's elements, while completion deadlines stay
        // as they are.
        arraySetterHelper(startDeadlineArray, STARTDEADLINE$0);
    }

    @Override
    public void setStartDeadlineArray(int i, TDeadline startDeadline) {
        // Mode 2 requires a start deadline already at i and updates it rather than appending.
        generatedSetterHelperImpl(startDeadline, STARTDEADLINE$0, i, (short) 2);
    }

    @Override
    public TDeadline insertNewStartDeadline(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TDeadline target = null;
            // Inserts an empty deadline before position i: [s0, s1] with i = 0 becomes [new, s0,
            // s1].
            target = (TDeadline) get_store().insert_element_user(STARTDEADLINE$0, i);
            return target;
        }
    }

    @Override
    public TDeadline addNewStartDeadline() {
        synchronized (monitor()) {
            check_orphaned();
            TDeadline target = null;
            // Appends after the last start deadline, so with two present the new one gets index 2.
            target = (TDeadline) get_store().add_element_user(STARTDEADLINE$0);
            return target;
        }
    }

    @Override
    public void removeStartDeadline(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removing i shifts later start deadlines down, and sizeOfStartDeadlineArray drops by
            // one.
            get_store().remove_element(STARTDEADLINE$0, i);
        }
    }

    @Override
    public TDeadline[] getCompletionDeadlineArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            // Same collection as for start deadlines, but over completionDeadline children only.
            get_store().find_all_element_users(COMPLETIONDEADLINE$2, targetList);
            TDeadline[] result = new TDeadline[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    @Override
    public TDeadline getCompletionDeadlineArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TDeadline target = null;
            // i counts completion deadlines alone: with one start deadline and two completion
            // deadlines, i = 1 selects the second completion deadline.
            target = (TDeadline) get_store().find_element_user(COMPLETIONDEADLINE$2, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    @Override
    public int sizeOfCompletionDeadlineArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(COMPLETIONDEADLINE$2);
        }
    }

    @Override
    public void setCompletionDeadlineArray(TDeadline[] completionDeadlineArray) {
        check_orphaned();
        // Replaces the completion list only.
        arraySetterHelper(completionDeadlineArray, COMPLETIONDEADLINE$2);
    }

    @Override
    public void setCompletionDeadlineArray(int i, TDeadline completionDeadline) {
        // Mode 2 updates the existing completion deadline at i and never creates one.
        generatedSetterHelperImpl(completionDeadline, COMPLETIONDEADLINE$2, i, (short) 2);
    }

    @Override
    public TDeadline insertNewCompletionDeadline(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TDeadline target = null;
            // New empty completion deadline placed before the one at i, which then moves to i + 1.
            target = (TDeadline) get_store().insert_element_user(COMPLETIONDEADLINE$2, i);
            return target;
        }
    }

    @Override
    public TDeadline addNewCompletionDeadline() {
        synchronized (monitor()) {
            check_orphaned();
            TDeadline target = null;
            // Appends after the last completion deadline; with two present, the new one gets index
            // 2.
            target = (TDeadline) get_store().add_element_user(COMPLETIONDEADLINE$2);
            return target;
        }
    }

    @Override
    public void removeCompletionDeadline(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the completion deadline at i, and start deadlines keep their indices.
            get_store().remove_element(COMPLETIONDEADLINE$2, i);
        }
    }
}
