/*
 * Holds one notificationDeadlines element in an XmlBeans document, typed by the
 * NotificationDeadlinesImpl interface. The getter returns the first such child or null, the setter
 * copies a value into that single slot, and addNew appends a fresh empty child for the caller to
 * fill in. Each call locks the store's monitor() and checks that the object has not been detached
 * from its document.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.NotificationDeadlinesDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.NotificationDeadlinesImpl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class NotificationDeadlinesDocumentImpl extends XmlComplexContentImpl implements
		NotificationDeadlinesDocument {
    private static final long serialVersionUID = 1L;

    public NotificationDeadlinesDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName NOTIFICATIONDEADLINES =
        new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "notificationDeadlines");

    @Override
    public NotificationDeadlinesImpl getNotificationDeadlines() {
        synchronized (monitor())
        {
            check_orphaned();
            NotificationDeadlinesImpl target = null;
            target = (NotificationDeadlinesImpl)get_store().find_element_user(NOTIFICATIONDEADLINES, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setNotificationDeadlines(NotificationDeadlinesImpl notificationDeadlines) {
        // Kind 1 marks a single-occurrence element: the child at index 0 is reused or created,
        // then overwritten with a copy of the argument.
        generatedSetterHelperImpl(notificationDeadlines, NOTIFICATIONDEADLINES, 0, (short) 1);
    }

    @Override
    public NotificationDeadlinesImpl addNewNotificationDeadlines() {
        synchronized (monitor())
        {
            check_orphaned();
            NotificationDeadlinesImpl target = null;
            // Returns the new empty child so the caller can fill in its nDeadlines content.
            target = (NotificationDeadlinesImpl)get_store().add_element_user(NOTIFICATIONDEADLINES);
            return target;
        }
    }
}
