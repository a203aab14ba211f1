/*
 * Maps a TComment element onto three single-valued children in the WS-HT api namespace: addedAt (a
 * dateTime), addedBy (a TUser) and text (a string). Each child has get/set methods on Java values
 * and xget/xset methods on the XmlBeans object itself. All of them lock on monitor(), call
 * check_orphaned() and work only on the first child with the matching QName. Setters append the
 * child when it is missing, and getters return null for a missing child.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TUser;
import com.ibm.norbevia.internal.hts.ws_ht.api.TComment;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class TCommentImpl extends XmlComplexContentImpl
    implements TComment
{
    private static final long serialVersionUID = 1L;

    public TCommentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * addedAt is read and written as java.util.Calendar by the plain accessors and as XmlDateTime
     * by the x-accessors.
     */
    private static final QName ADDEDAT_QNAME = new QName(
        "http://www.example.org/WS-HT/api",
        "addedAt");

    /**
     * Gets the "addedAt" element
     */
    @Override
    public java.util.Calendar getAddedAt()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Converts the first addedAt child into a Calendar. A comment without addedAt yields
            // null.
            target = (SimpleValue) get_store()
                .find_element_user(ADDEDAT_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getCalendarValue();
        }
    }

    /**
     * Gets (as xml) the "addedAt" element
     */
    @Override
    public XmlDateTime xgetAddedAt()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            // Returns the stored XmlDateTime itself, so changing it updates this comment. Returns
            // null if the child is absent.
            target = (XmlDateTime) get_store().find_element_user(ADDEDAT_QNAME,
                0);
            return target;
        }
    }

    /**
     * Sets the "addedAt" element
     */
    @Override
    public void setAddedAt(java.util.Calendar addedAt)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Reuses the first addedAt child when present and appends one only otherwise. Starting
            // from a comment with no addedAt, two calls therefore leave exactly one element.
            target = (SimpleValue) get_store()
                .find_element_user(ADDEDAT_QNAME, 0);
            if (target == null)
            {
                target = (SimpleValue) get_store()
                    .add_element_user(ADDEDAT_QNAME);
            }
            target.setCalendarValue(addedAt);
        }
    }

    /**
     * Sets (as xml) the "addedAt" element
     */
    @Override
    public void xsetAddedAt(
        org.apache.xmlbeans.XmlDateTime addedAt)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            // set() copies the argument's dateTime value into the located or new child. The
            // argument itself is not attached.
            target = (XmlDateTime) get_store().find_element_user(ADDEDAT_QNAME,
                0);
            if (target == null)
            {
                target = (XmlDateTime) get_store().add_element_user(
                    ADDEDAT_QNAME);
            }
            target.set(addedAt);
        }
    }

    /**
     * addedBy is exposed as a String by get/set and as a TUser by xget/xset, and both pairs use
     * the same element.
     */
    private static final QName ADDEDBY_QNAME = new QName(
        "http://www.example.org/WS-HT/api",
        "addedBy");

    /**
     * Gets the "addedBy" element
     */
    @Override
    public String getAddedBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Returns the text of the first addedBy child, or null when the comment has none.
            target = (SimpleValue) get_store()
                .find_element_user(ADDEDBY_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "addedBy" element
     */
    @Override
    public TUser xgetAddedBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TUser target = null;
            // Gives a TUser view of the same child. Callers must handle null when addedBy is
            // absent.
            target = (TUser) get_store().find_element_user(ADDEDBY_QNAME,
                0);
            return target;
        }
    }

    /**
     * Sets the "addedBy" element
     */
    @Override
    public void setAddedBy(String addedBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Uses find-or-create, then stores the string. Calling this with "x" on a comment that
            // has no addedBy adds one child whose text is "x".
            target = (SimpleValue) get_store()
                .find_element_user(ADDEDBY_QNAME, 0);
            if (target == null)
            {
                target = (SimpleValue) get_store()
                    .add_element_user(ADDEDBY_QNAME);
            }
            target.setStringValue(addedBy);
        }
    }

    /**
     * Sets (as xml) the "addedBy" element
     */
    @Override
    public void xsetAddedBy(TUser addedBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TUser target = null;
            // Copies a TUser value into the addedBy child, creating that child first if needed.
            target = (TUser) get_store().find_element_user(ADDEDBY_QNAME,
                0);
            if (target == null)
            {
                target = (TUser) get_store().add_element_user(
                    ADDEDBY_QNAME);
            }
            target.set(addedBy);
        }
    }

    /**
     * This is the name of the comment's text child, shared by all four text accessors.
     */
    private static final QName TEXT_QNAME =
        new QName("http://www.example.org/WS-HT/api", "text");

    /**
     * Gets the "text" element
     */
    @Override
    public String getText()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Returns the first text child's string content. An absent child gives null, while an
            // empty text element gives an empty string.
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                .find_element_user(TEXT_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "text" element
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetText()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the raw XmlString for the text child, or null. The result is the stored
            // element, not a copy.
            target = (org.apache.xmlbeans.XmlString) get_store()
                .find_element_user(TEXT_QNAME, 0);
            return target;
        }
    }

    /**
     * Sets the "text" element
     */
    @Override
    public void setText(String text)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Overwrites the first text child, appending one only when no text child exists yet.
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                .find_element_user(TEXT_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                    .add_element_user(TEXT_QNAME);
            }
            target.setStringValue(text);
        }
    }

    /**
     * Sets (as xml) the "text" element
     */
    @Override
    public void xsetText(
        org.apache.xmlbeans.XmlString text)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // XML-typed counterpart of setText: it uses the same find-or-create step, then set()
            // copies the XmlString's value.
            target = (org.apache.xmlbeans.XmlString) get_store()
                .find_element_user(TEXT_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString) get_store()
                    .add_element_user(TEXT_QNAME);
            }
            target.set(text);
        }
    }
}
