/*
 * XML Type:  DeadlineInstance
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstance
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;
/**
 * An XML DeadlineInstance(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
 *
 * This is a complex type.
 */
public class DeadlineInstanceImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstance
{
    /**
     * Fixed serialization version for this class; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Binds the instance to the given schema type; the store uses that type's content model to
     * decide where new child elements go.
     */
    public DeadlineInstanceImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Child elements are matched by namespace and local name together, so a "date" element outside
     * the ext namespace is never found by these accessors.
     */
    private static final javax.xml.namespace.QName DATE$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "date");
    private static final javax.xml.namespace.QName TYPE$2 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "type");
    /**
     * Of the three children, only notify gets a presence test and a removal method below; date and
     * type can be read and written, but this class has no method that removes them.
     */
    private static final javax.xml.namespace.QName NOTIFY$4 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "notify");
    
    
    /**
     * Gets the "date" element
     */
    public java.util.Calendar getDate()
    {
        // Every accessor locks the monitor shared with the backing store, so a read, or a
        // find-then-add sequence, cannot interleave with another thread's change to the same
        // document.
        synchronized (monitor())
        {
            // Fails before touching the store if this object has been detached from its document,
            // so a stale handle raises an error instead of reading or writing nothing.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 picks the first date child; any later duplicates in a loosely valid document
            // are ignored by this getter.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DATE$0, 0);
            if (target == null)
            {
                // Absence is reported as null, which callers can tell apart from any present
                // value.
                return null;
            }
            // Converts the element's xs:dateTime text to a Calendar on each call; the returned
            // Calendar is not linked back to the element.
            return target.getCalendarValue();
        }
    }
    
    /**
     * Gets (as xml) the "date" element
     */
    public org.apache.xmlbeans.XmlDateTime xgetDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(DATE$0, 0);
            // The returned object is the live node in the document, so setting a value on it edits
            // this element directly; null means the element is absent.
            return target;
        }
    }
    
    /**
     * Sets the "date" element
     */
    public void setDate(java.util.Calendar date)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DATE$0, 0);
            // Looking up before adding keeps at most one date element: a second setDate call
            // overwrites the first value instead of appending another child.
            if (target == null)
            {
                // The store places the new element where the schema sequence puts it, so setting
                // date after notify already exists still yields date ahead of notify.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DATE$0);
            }
            target.setCalendarValue(date);
        }
    }
    
    /**
     * Sets (as xml) the "date" element
     */
    public void xsetDate(org.apache.xmlbeans.XmlDateTime date)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(DATE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDateTime)get_store().add_element_user(DATE$0);
            }
            // Copies the value of the given XmlDateTime into the element; the argument object
            // itself is not inserted into the document.
            target.set(date);
        }
    }
    
    /**
     * Gets the "type" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineType.Enum getType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TYPE$2, 0);
            if (target == null)
            {
                return null;
            }
            // The store hands back a generic enum value, narrowed here to DeadlineType.Enum; an
            // absent type has already returned null above.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "type" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineType xgetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineType target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineType)get_store().find_element_user(TYPE$2, 0);
            return target;
        }
    }
    
    /**
     * Sets the "type" element
     */
    public void setType(com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineType.Enum type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TYPE$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TYPE$2);
            }
            target.setEnumValue(type);
        }
    }
    
    /**
     * Sets (as xml) the "type" element
     */
    public void xsetType(com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineType type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineType target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineType)get_store().find_element_user(TYPE$2, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineType)get_store().add_element_user(TYPE$2);
            }
            target.set(type);
        }
    }
    
    /**
     * Gets the "notify" element
     */
    public boolean getNotify()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFY$4, 0);
            if (target == null)
            {
                // An absent notify reads as false, the same as a stored false; isSetNotify or a
                // null from xgetNotify tells the two cases apart.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "notify" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetNotify()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(NOTIFY$4, 0);
            return target;
        }
    }
    
    /**
     * True if has "notify" element
     */
    public boolean isSetNotify()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is a count test, so a document holding two notify elements still reports
            // true here.
            return get_store().count_elements(NOTIFY$4) != 0;
        }
    }
    
    /**
     * Sets the "notify" element
     */
    public void setNotify(boolean notify)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFY$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NOTIFY$4);
            }
            // Because the element is created on demand, calling setNotify(false) makes isSetNotify
            // return true even though getNotify returned false both before and after.
            target.setBooleanValue(notify);
        }
    }
    
    /**
     * Sets (as xml) the "notify" element
     */
    public void xsetNotify(org.apache.xmlbeans.XmlBoolean notify)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(NOTIFY$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(NOTIFY$4);
            }
            target.set(notify);
        }
    }
    
    /**
     * Unsets the "notify" element
     */
    public void unsetNotify()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first notify element; afterwards getNotify falls back to false and
            // isSetNotify to false unless a duplicate remains.
            get_store().remove_element(NOTIFY$4, 0);
        }
    }
}
