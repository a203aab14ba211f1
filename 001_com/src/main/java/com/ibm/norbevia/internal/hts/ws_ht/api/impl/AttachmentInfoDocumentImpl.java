/*
 * Provides typed access to an XML document whose root child is the attachmentInfo element of the
 * WS-HT api namespace, returned as TAttachmentInfo. Reads and appends lock on monitor() and use
 * check_orphaned() to confirm this object is still part of a store. The setter hands the work to
 * the library's helper.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.AttachmentInfoDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class AttachmentInfoDocumentImpl extends XmlComplexContentImpl
    implements AttachmentInfoDocument
{
    private static final long serialVersionUID = 1L;

    public AttachmentInfoDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * One name is shared by the reader, the setter and the appender of the root child.
     */
    private static final QName ATTACHMENTINFO_QNAME =
        new QName("http://www.example.org/WS-HT/api", "attachmentInfo");

    /**
     * Gets the "attachmentInfo" element
     */
    @Override
    public TAttachmentInfo getAttachmentInfo()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TAttachmentInfo target = null;
            // Only index 0 is looked at. With no attachmentInfo child present the method returns
            // null and does not create one.
            target =
                (TAttachmentInfo) get_store().find_element_user(
                    ATTACHMENTINFO_QNAME,
                    0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "attachmentInfo" element
     */
    @Override
    public void setAttachmentInfo(TAttachmentInfo attachmentInfo)
    {
        // Kind 1 makes the helper treat the child as single-valued: it reuses index 0 or adds it,
        // then copies from the argument.
        generatedSetterHelperImpl(attachmentInfo,
            ATTACHMENTINFO_QNAME,
            0,
            (short) 1);
    }

    /**
     * Appends and returns a new empty "attachmentInfo" element
     */
    @Override
    public TAttachmentInfo addNewAttachmentInfo()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TAttachmentInfo target = null;
            // A new empty child is appended even if one is already present. To replace existing
            // content, setAttachmentInfo is the method that overwrites index 0.
            target =
                (TAttachmentInfo) get_store().add_element_user(
                    ATTACHMENTINFO_QNAME);
            return target;
        }
    }
}
