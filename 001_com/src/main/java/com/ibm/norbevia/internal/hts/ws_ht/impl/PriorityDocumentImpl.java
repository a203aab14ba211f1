/*
 * Provides typed access to a document whose root is the WS-HT priority element, holding a
 * TPriority. Reads, sets and additions all pass through the inherited XMLBeans store. Each runs
 * only after monitor() is locked and check_orphaned has run.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.PriorityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TPriority;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class PriorityDocumentImpl extends XmlComplexContentImpl implements PriorityDocument {
    private static final long serialVersionUID = 1L;

    public PriorityDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName PRIORITY$0 = new QName("http://www.example.org/WS-HT", "priority");

    @Override
    public TPriority getPriority() {
        synchronized (monitor()) {
            check_orphaned();
            TPriority target = null;
            // Returns the first priority child, or null while the document has no root.
            target = (TPriority) get_store().find_element_user(PRIORITY$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setPriority(TPriority priority) {
        // Mode 1 replaces the first priority child, or adds one when missing.
        generatedSetterHelperImpl(priority, PRIORITY$0, 0, (short) 1);
    }

    @Override
    public TPriority addNewPriority() {
        synchronized (monitor()) {
            check_orphaned();
            TPriority target = null;
            // Appends without checking for an existing child, so repeated calls grow the document.
            target = (TPriority) get_store().add_element_user(PRIORITY$0);
            return target;
        }
    }
}
