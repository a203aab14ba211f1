/*
 * Gives typed access to an XML document whose root child is the WS-HT attachment element, returned
 * as a TAttachment. The getter and the appender lock on monitor() and call check_orphaned(), so
 * they fail instead of touching an object that no longer belongs to a document. All three
 * accessors find or create the child by ATTACHMENT_QNAME.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.AttachmentDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class AttachmentDocumentImpl extends XmlComplexContentImpl
    implements AttachmentDocument
{
    private static final long serialVersionUID = 1L;

    public AttachmentDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * This is the single name used to read, replace and append the root child, so all three
     * accessors must agree on it.
     */
    private static final QName ATTACHMENT_QNAME =
        new QName("http://www.example.org/WS-HT/api", "attachment");

    /**
     * Gets the "attachment" element
     */
    @Override
    public TAttachment getAttachment()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TAttachment target = null;
            // Index 0 picks the first matching child. When no such child exists the store returns
            // null, and that null is handed straight back to the caller.
            target =
                (TAttachment) get_store().find_element_user(ATTACHMENT_QNAME,
                    0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "attachment" element
     */
    @Override
    public void setAttachment(TAttachment attachment)
    {
        // Short 1 is the XmlBeans singleton setter kind. The helper reuses the element at index 0
        // or creates it, then copies the argument's content into it.
        generatedSetterHelperImpl(attachment,
            ATTACHMENT_QNAME,
            0,
            (short) 1);
    }

    /**
     * Appends and returns a new empty "attachment" element
     */
    @Override
    public TAttachment addNewAttachment()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TAttachment target = null;
            // This always appends, so calling it twice gives two attachment children while
            // getAttachment keeps returning the first one.
            target =
                (TAttachment) get_store().add_element_user(ATTACHMENT_QNAME);
            return target;
        }
    }
}
