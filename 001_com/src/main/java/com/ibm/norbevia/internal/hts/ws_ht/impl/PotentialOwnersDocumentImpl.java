/*
 * Exposes a document whose root is the WS-HT potentialOwners element. That root is typed as the
 * shared TGenericHumanRole rather than a type of its own. Its accessors act on the inherited
 * XMLBeans store, each guarded by monitor() and check_orphaned. All of them address the one child
 * named by POTENTIALOWNERS$0.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.PotentialOwnersDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class PotentialOwnersDocumentImpl extends XmlComplexContentImpl implements PotentialOwnersDocument {
    private static final long serialVersionUID = 1L;

    public PotentialOwnersDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName POTENTIALOWNERS$0 = new QName("http://www.example.org/WS-HT", "potentialOwners");

    @Override
    public TGenericHumanRole getPotentialOwners() {
        synchronized (monitor()) {
            check_orphaned();
            TGenericHumanRole target = null;
            // Returns the first potentialOwners child, or null when the document has no root yet.
            target = (TGenericHumanRole) get_store().find_element_user(POTENTIALOWNERS$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setPotentialOwners(TGenericHumanRole potentialOwners) {
        // Mode 1 sets the first potentialOwners child, creating it when the document has none.
        generatedSetterHelperImpl(potentialOwners, POTENTIALOWNERS$0, 0, (short) 1);
    }

    @Override
    public TGenericHumanRole addNewPotentialOwners() {
        synchronized (monitor()) {
            check_orphaned();
            TGenericHumanRole target = null;
            // A second call appends a second child, and the getter keeps returning the first.
            target = (TGenericHumanRole) get_store().add_element_user(POTENTIALOWNERS$0);
            return target;
        }
    }
}
