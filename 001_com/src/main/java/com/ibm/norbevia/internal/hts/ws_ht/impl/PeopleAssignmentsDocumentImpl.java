/*
 * Holds a document rooted at the WS-HT peopleAssignments element and returns or changes its
 * TPeopleAssignments content. Each accessor works on the XMLBeans store inherited from
 * XmlComplexContentImpl. It touches the store only after locking monitor() and calling
 * check_orphaned.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.PeopleAssignmentsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class PeopleAssignmentsDocumentImpl extends XmlComplexContentImpl implements PeopleAssignmentsDocument {
    private static final long serialVersionUID = 1L;

    public PeopleAssignmentsDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName PEOPLEASSIGNMENTS$0 = new QName("http://www.example.org/WS-HT", "peopleAssignments");

    @Override
    public TPeopleAssignments getPeopleAssignments() {
        synchronized (monitor()) {
            check_orphaned();
            TPeopleAssignments target = null;
            // Position 0 picks the first peopleAssignments child; while the document is still
            // empty the method returns null.
            target = (TPeopleAssignments) get_store().find_element_user(PEOPLEASSIGNMENTS$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setPeopleAssignments(TPeopleAssignments peopleAssignments) {
        // Mode 1 updates the first child, or adds one when no peopleAssignments element exists
        // yet.
        generatedSetterHelperImpl(peopleAssignments, PEOPLEASSIGNMENTS$0, 0, (short) 1);
    }

    @Override
    public TPeopleAssignments addNewPeopleAssignments() {
        synchronized (monitor()) {
            check_orphaned();
            TPeopleAssignments target = null;
            // Always adds a new child at the end instead of reusing an existing one.
            target = (TPeopleAssignments) get_store().add_element_user(PEOPLEASSIGNMENTS$0);
            return target;
        }
    }
}
