/*
 * Wraps a document whose root is the WS-HT recipients element, reusing TGenericHumanRole as its
 * content type as the potentialOwners document does. Each accessor works on the inherited XMLBeans
 * store under monitor() after check_orphaned. Every one of them targets the element named by
 * RECIPIENTS$0.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.RecipientsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class RecipientsDocumentImpl extends XmlComplexContentImpl implements RecipientsDocument {
    private static final long serialVersionUID = 1L;

    public RecipientsDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName RECIPIENTS$0 = new QName("http://www.example.org/WS-HT", "recipients");

    @Override
    public TGenericHumanRole getRecipients() {
        synchronized (monitor()) {
            check_orphaned();
            TGenericHumanRole target = null;
            // Index 0 selects the first recipients child; null comes back when there is none.
            target = (TGenericHumanRole) get_store().find_element_user(RECIPIENTS$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setRecipients(TGenericHumanRole recipients) {
        // In single-element mode (1) the first recipients child is replaced, or added when
        // missing.
        generatedSetterHelperImpl(recipients, RECIPIENTS$0, 0, (short) 1);
    }

    @Override
    public TGenericHumanRole addNewRecipients() {
        synchronized (monitor()) {
            check_orphaned();
            TGenericHumanRole target = null;
            // Appends a new child on every call rather than returning an existing one.
            target = (TGenericHumanRole) get_store().add_element_user(RECIPIENTS$0);
            return target;
        }
    }
}
