/*
 * Backs a TAttachment element with two children in the WS-HT api namespace: attachmentInfo, typed
 * as TAttachmentInfo, and value, exposed as a plain XmlObject. For each child, get returns the
 * first matching element or null. Set replaces or creates the element at index 0 through the
 * library's setter helper, and addNew appends a new empty element. The get and addNew methods lock
 * on monitor() and call check_orphaned() before they use the store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment;
import com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class TAttachmentImpl extends XmlComplexContentImpl
    implements TAttachment
{
    private static final long serialVersionUID = 1L;

    public TAttachmentImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final QName ATTACHMENTINFO_QNAME =
        new QName("http://www.example.org/WS-HT/api", "attachmentInfo");
    /**
     * The value child carries content handled as a generic XmlObject rather than a specific schema
     * type.
     */
    private static final QName VALUE_QNAME =
        new QName("http://www.example.org/WS-HT/api", "value");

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
            // Returns the first attachmentInfo child or null. The returned object is the stored
            // element, so edits made through it reach this attachment.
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
        // Setter kind 1 makes the helper overwrite the child at index 0, creating it when it is
        // missing.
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
            target =
                (TAttachmentInfo) get_store().add_element_user(
                    ATTACHMENTINFO_QNAME);
            return target;
        }
    }

    /**
     * Gets the "value" element
     */
    @Override
    public XmlObject getValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlObject target = null;
            // Returns the first value child exactly as stored. Callers inspect or cast its content
            // themselves.
            target = (XmlObject) get_store().find_element_user(VALUE_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "value" element
     */
    @Override
    public void setValue(XmlObject value)
    {
        generatedSetterHelperImpl(value,
            VALUE_QNAME,
            0,
            (short) 1);
    }

    /**
     * Appends and returns a new empty "value" element
     */
    @Override
    public XmlObject addNewValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlObject target = null;
            // This always appends, so an attachment that already has a value gains a second one
            // while getValue keeps returning the first.
            target =
                (XmlObject) get_store().add_element_user(VALUE_QNAME);
            return target;
        }
    }
}
