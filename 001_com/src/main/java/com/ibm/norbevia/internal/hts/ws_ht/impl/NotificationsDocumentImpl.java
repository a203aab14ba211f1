/*
 * Gives typed access to a document rooted at the WS-HT notifications element, whose content is a
 * TNotifications. The get, set and addNew methods all go through the inherited XMLBeans store.
 * They do so under the object's monitor, after check_orphaned has run.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.NotificationsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TNotifications;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class NotificationsDocumentImpl extends XmlComplexContentImpl implements NotificationsDocument {
    private static final long serialVersionUID = 1L;

    public NotificationsDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName NOTIFICATIONS$0 = new QName("http://www.example.org/WS-HT", "notifications");

    @Override
    public TNotifications getNotifications() {
        synchronized (monitor()) {
            check_orphaned();
            TNotifications target = null;
            // Looks up the first child with that name; a document that has no root yet yields null
            // here.
            target = (TNotifications) get_store().find_element_user(NOTIFICATIONS$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setNotifications(TNotifications notifications) {
        // Mode 1 sets the first notifications child, or creates it when the document has none.
        generatedSetterHelperImpl(notifications, NOTIFICATIONS$0, 0, (short) 1);
    }

    @Override
    public TNotifications addNewNotifications() {
        synchronized (monitor()) {
            check_orphaned();
            TNotifications target = null;
            // Each call appends another child, so two calls leave two notifications elements.
            target = (TNotifications) get_store().add_element_user(NOTIFICATIONS$0);
            return target;
        }
    }
}
