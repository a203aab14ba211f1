/*
 * Maps a TAttachmentInfo element onto five single-valued children in the WS-HT api namespace:
 * name, accessType, contentType, attachedAt and attachedBy. Each child has a plain accessor pair
 * that works on Java values (String or Calendar) and an x-prefixed pair that works on the XmlBeans
 * object itself (XmlString, XmlDateTime or TUser). All twenty methods lock on monitor(), call
 * check_orphaned() and address index 0 of their QName, so they only ever see or change the first
 * occurrence. Setters find the child and create it when it is absent. Getters return null when it
 * is absent.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TUser;
import com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class TAttachmentInfoImpl extends XmlComplexContentImpl
    implements TAttachmentInfo
{
    private static final long serialVersionUID = 1L;

    public TAttachmentInfoImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Each child's QName is declared just before its accessors. The get, xget, set and xset
     * methods for one child must all use the same constant, or they would read and write different
     * elements.
     */
    private static final QName NAME_QNAME = new QName(
        "http://www.example.org/WS-HT/api",
        "name");


    /**
     * Gets the "name" element
     */
    @Override
    public String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Only the first name child is consulted: for <name>a</name><name>b</name> this
            // returns "a". When no name child exists the method returns null, not an empty string.
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                .find_element_user(NAME_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "name" element
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // No null check is needed here, because the store's null for a missing child is itself
            // the result. A non-null result is the stored element, so edits made through it change
            // this document.
            target = (org.apache.xmlbeans.XmlString) get_store()
                .find_element_user(NAME_QNAME, 0);
            return target;
        }
    }

    /**
     * Sets the "name" element
     */
    @Override
    public void setName(String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The child is found first and created only if missing, so repeated setName calls
            // rewrite one element instead of stacking duplicates. In the two-name example above,
            // only the first takes the new value and "b" stays.
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                .find_element_user(NAME_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                    .add_element_user(NAME_QNAME);
            }
            target.setStringValue(name);
        }
    }

    /**
     * Sets (as xml) the "name" element
     */
    @Override
    public void xsetName(
        org.apache.xmlbeans.XmlString name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Uses the same find-or-create step as setName, but set() then copies the value of the
            // given XmlString into the stored element, leaving the argument itself outside this
            // document.
            target = (org.apache.xmlbeans.XmlString) get_store()
                .find_element_user(NAME_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString) get_store()
                    .add_element_user(NAME_QNAME);
            }
            target.set(name);
        }
    }

    private static final QName ACCESSTYPE_QNAME = new QName(
        "http://www.example.org/WS-HT/api",
        "accessType");

    /**
     * Gets the "accessType" element
     */
    @Override
    public String getAccessType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Returns the accessType text of the first matching child, or null if the element is
            // absent.
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                .find_element_user(ACCESSTYPE_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "accessType" element
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetAccessType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Gives a typed view of the same child as XmlString, or null when it is missing.
            target = (org.apache.xmlbeans.XmlString) get_store()
                .find_element_user(ACCESSTYPE_QNAME, 0);
            return target;
        }
    }

    /**
     * Sets the "accessType" element
     */
    @Override
    public void setAccessType(String accessType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // If no accessType child exists yet, one is appended before the text is written, so a
            // later getAccessType returns the value just set.
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                .find_element_user(ACCESSTYPE_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                    .add_element_user(ACCESSTYPE_QNAME);
            }
            target.setStringValue(accessType);
        }
    }

    /**
     * Sets (as xml) the "accessType" element
     */
    @Override
    public void xsetAccessType(
        org.apache.xmlbeans.XmlString accessType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Works like setAccessType but copies from an XmlString, which carries the value in
            // its XML form instead of as a Java String.
            target = (org.apache.xmlbeans.XmlString) get_store()
                .find_element_user(ACCESSTYPE_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString) get_store()
                    .add_element_user(ACCESSTYPE_QNAME);
            }
            target.set(accessType);
        }
    }

    private static final QName CONTENTTYPE_QNAME = new QName(
        "http://www.example.org/WS-HT/api",
        "contentType");

    /**
     * Gets the "contentType" element
     */
    @Override
    public String getContentType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reads contentType in the same way: the first child's text, or null when there is
            // none.
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                .find_element_user(CONTENTTYPE_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "contentType" element
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetContentType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the stored contentType element itself, or null. Callers must check for null
            // before using it.
            target = (org.apache.xmlbeans.XmlString) get_store()
                .find_element_user(CONTENTTYPE_QNAME, 0);
            return target;
        }
    }

    /**
     * Sets the "contentType" element
     */
    @Override
    public void setContentType(String contentType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Creates the contentType child lazily, then overwrites its text. A second contentType
            // child, if one exists, is left untouched.
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                .find_element_user(CONTENTTYPE_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                    .add_element_user(CONTENTTYPE_QNAME);
            }
            target.setStringValue(contentType);
        }
    }

    /**
     * Sets (as xml) the "contentType" element
     */
    @Override
    public void xsetContentType(
        org.apache.xmlbeans.XmlString contentType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // XML-typed setter for contentType. The value is copied from the argument into the
            // found or newly appended element.
            target = (org.apache.xmlbeans.XmlString) get_store()
                .find_element_user(CONTENTTYPE_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString) get_store()
                    .add_element_user(CONTENTTYPE_QNAME);
            }
            target.set(contentType);
        }
    }

    /**
     * This child is typed as XmlDateTime in the x-accessors, so its plain accessors convert
     * between the element text and java.util.Calendar.
     */
    private static final QName ATTACHEDAT_QNAME = new QName(
        "http://www.example.org/WS-HT/api",
        "attachedAt");

    /**
     * Gets the "attachedAt" element
     */
    @Override
    public java.util.Calendar getAttachedAt()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // getCalendarValue turns the element's dateTime text into a Calendar. An absent
            // element still yields null, not a default time.
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                .find_element_user(ATTACHEDAT_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getCalendarValue();
        }
    }

    /**
     * Gets (as xml) the "attachedAt" element
     */
    @Override
    public org.apache.xmlbeans.XmlDateTime xgetAttachedAt()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            // Returns the element as XmlDateTime, which gives access to the lexical value without
            // Calendar conversion. Returns null when the element is absent.
            target = (org.apache.xmlbeans.XmlDateTime) get_store()
                .find_element_user(ATTACHEDAT_QNAME, 0);
            return target;
        }
    }

    /**
     * Sets the "attachedAt" element
     */
    @Override
    public void setAttachedAt(java.util.Calendar attachedAt)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Uses find-or-create as for the string children, then setCalendarValue writes the
            // Calendar back as dateTime text.
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                .find_element_user(ATTACHEDAT_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                    .add_element_user(ATTACHEDAT_QNAME);
            }
            target.setCalendarValue(attachedAt);
        }
    }

    /**
     * Sets (as xml) the "attachedAt" element
     */
    @Override
    public void xsetAttachedAt(
        org.apache.xmlbeans.XmlDateTime attachedAt)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            // Copies an XmlDateTime into the attachedAt child, appending the child first when it
            // does not exist.
            target = (org.apache.xmlbeans.XmlDateTime) get_store()
                .find_element_user(ATTACHEDAT_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDateTime) get_store()
                    .add_element_user(ATTACHEDAT_QNAME);
            }
            target.set(attachedAt);
        }
    }

    /**
     * attachedBy uses TUser as its XML type, while the plain accessors treat it as a String.
     */
    private static final QName ATTACHEDBY_QNAME = new QName(
        "http://www.example.org/WS-HT/api",
        "attachedBy");

    /**
     * Gets the "attachedBy" element
     */
    @Override
    public String getAttachedBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Returns the user value as plain text from the first attachedBy child, or null when
            // the child is absent.
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                .find_element_user(ATTACHEDBY_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "attachedBy" element
     */
    @Override
    public TUser xgetAttachedBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TUser target = null;
            // Reads the same child as getAttachedBy but casts it to TUser, so callers get the
            // schema-typed object or null.
            target = (TUser) get_store().find_element_user(ATTACHEDBY_QNAME,
                0);
            return target;
        }
    }

    /**
     * Sets the "attachedBy" element
     */
    @Override
    public void setAttachedBy(String attachedBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Writes attachedBy as text through SimpleValue, creating the element on first use.
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                .find_element_user(ATTACHEDBY_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                    .add_element_user(ATTACHEDBY_QNAME);
            }
            target.setStringValue(attachedBy);
        }
    }

    /**
     * Sets (as xml) the "attachedBy" element
     */
    @Override
    public void xsetAttachedBy(TUser attachedBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TUser target = null;
            // Takes a TUser instead of a String and copies its value into the existing or newly
            // appended attachedBy child.
            target = (TUser) get_store().find_element_user(ATTACHEDBY_QNAME,
                0);
            if (target == null)
            {
                target = (TUser) get_store().add_element_user(
                    ATTACHEDBY_QNAME);
            }
            target.set(attachedBy);
        }
    }
}
