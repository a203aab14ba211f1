/*
 * Gives access to the single nDeadlines child, of type TDeadlines, inside a
 * notificationDeadlinesImpl complex value. Reads return the first nDeadlines element or null, the
 * setter copies a value into that one slot, and addNewNDeadlines appends an empty element for the
 * caller to populate. All three accessors rely on the XmlBeans store and report a detached object
 * through check_orphaned().
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TDeadlines;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.NotificationDeadlinesImpl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML notificationDeadlinesImpl(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
 *
 * This is a complex type.
 */
public class NotificationDeadlinesImplImpl extends XmlComplexContentImpl implements
		NotificationDeadlinesImpl {
    private static final long serialVersionUID = 1L;

    public NotificationDeadlinesImplImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName NDEADLINES =
        new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "nDeadlines");

    @Override
    public TDeadlines getNDeadlines() {
        synchronized (monitor())
        {
            check_orphaned();
            TDeadlines target = null;
            target = (TDeadlines)get_store().find_element_user(NDEADLINES, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setNDeadlines(TDeadlines nDeadlines) {
        // With kind 1 the helper treats nDeadlines as a single element, creating it at index 0 if
        // missing before copying.
        generatedSetterHelperImpl(nDeadlines, NDEADLINES, 0, (short) 1);
    }

    @Override
    public TDeadlines addNewNDeadlines() {
        synchronized (monitor())
        {
            check_orphaned();
            TDeadlines target = null;
            target = (TDeadlines)get_store().add_element_user(NDEADLINES);
            return target;
        }
    }
}
