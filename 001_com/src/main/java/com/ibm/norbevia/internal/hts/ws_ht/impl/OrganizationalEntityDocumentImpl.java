/*
 * Maps a document whose root is the WS-HT organizationalEntity element onto a
 * TOrganizationalEntity. The getter, setter and addNew method share the inherited XMLBeans store.
 * Each one locks monitor() and calls check_orphaned before it reads or writes.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class OrganizationalEntityDocumentImpl extends XmlComplexContentImpl implements OrganizationalEntityDocument {
    private static final long serialVersionUID = 1L;

    public OrganizationalEntityDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Element name used for every lookup and insertion below; renaming it changes which child all
     * three methods address.
     */
    private static final QName ORGANIZATIONALENTITY$0 = new QName("http://www.example.org/WS-HT", "organizationalEntity");

    @Override
    public TOrganizationalEntity getOrganizationalEntity() {
        synchronized (monitor()) {
            check_orphaned();
            TOrganizationalEntity target = null;
            target = (TOrganizationalEntity) get_store().find_element_user(ORGANIZATIONALENTITY$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setOrganizationalEntity(TOrganizationalEntity organizationalEntity) {
        // Short mode 1 is the single-element case: the existing first child takes the value, or
        // one is created if absent.
        generatedSetterHelperImpl(organizationalEntity, ORGANIZATIONALENTITY$0, 0, (short) 1);
    }

    @Override
    public TOrganizationalEntity addNewOrganizationalEntity() {
        synchronized (monitor()) {
            check_orphaned();
            TOrganizationalEntity target = null;
            // Appends without looking for an existing child, so the getter keeps returning the
            // first one if this is called twice.
            target = (TOrganizationalEntity) get_store().add_element_user(ORGANIZATIONALENTITY$0);
            return target;
        }
    }
}
