/*
 * Wraps an XML document whose root is the beplNotification element in the hts _1 namespace, and
 * hands that root out as a CogBeplNotification. The getter and addNew take the monitor() lock and
 * call check_orphaned before touching the XmlBeans store, so a detached object fails before any
 * read or write.
 */
package com.ibm.norbevia.internal.hts._1.impl;

import com.ibm.norbevia.internal.hts._1.BeplNotificationDocument;
import com.ibm.norbevia.internal.hts._1.CogBeplNotification;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class BeplNotificationDocumentImpl extends XmlComplexContentImpl implements BeplNotificationDocument
{
    private static final long serialVersionUID = 1L;

    public BeplNotificationDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Qualified name of the root element; every store lookup and insert in this class is keyed on
     * it.
     */
    private static final javax.xml.namespace.QName BEPLNOTIFICATION$0 =
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "beplNotification");


    public CogBeplNotification getBeplNotification()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CogBeplNotification target = null;
            // Index 0 is the first root element, and the store returns null when there is none,
            // which is passed straight back.
            target = (CogBeplNotification)get_store().find_element_user(BEPLNOTIFICATION$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }


    public void setBeplNotification(CogBeplNotification beplNotification)
    {
        // Mode 1 treats the root as a single occurrence: an existing one at index 0 is
        // overwritten, otherwise one is created.
        generatedSetterHelperImpl(beplNotification, BEPLNOTIFICATION$0, 0, (short) 1);
    }


    public CogBeplNotification addNewBeplNotification()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CogBeplNotification target = null;
            // Appends a new, empty element rather than replacing an existing one; the getter reads
            // only index 0.
            target = (CogBeplNotification)get_store().add_element_user(BEPLNOTIFICATION$0);
            return target;
        }
    }

}
