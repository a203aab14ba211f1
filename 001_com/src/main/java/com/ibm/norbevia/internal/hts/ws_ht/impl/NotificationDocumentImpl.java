/*
 * Wraps an XML document whose single root is the WS-HT notification element and exposes that root
 * as a TNotification. The three accessors work on the child store inherited from
 * XmlComplexContentImpl. Each one locks the object's monitor and calls check_orphaned before it
 * uses that store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.NotificationDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TNotification;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class NotificationDocumentImpl extends XmlComplexContentImpl implements NotificationDocument {
    private static final long serialVersionUID = 1L;

    public NotificationDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Namespace and local name that every accessor looks up, so a child with any other name is
     * invisible to them.
     */
    private static final QName NOTIFICATION$0 = new QName("http://www.example.org/WS-HT", "notification");

    @Override
    public TNotification getNotification() {
        synchronized (monitor()) {
            check_orphaned();
            TNotification target = null;
            target = (TNotification) get_store().find_element_user(NOTIFICATION$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setNotification(TNotification notification) {
        // Mode 1 treats the element as single: the first notification child takes the value, or
        // one is created when none exists.
        generatedSetterHelperImpl(notification, NOTIFICATION$0, 0, (short) 1);
    }

    @Override
    public TNotification addNewNotification() {
        synchronized (monitor()) {
            check_orphaned();
            TNotification target = null;
            // Appends a fresh child on every call, so calling it twice leaves two notification
            // children.
            target = (TNotification) get_store().add_element_user(NOTIFICATION$0);
            return target;
        }
    }
}
