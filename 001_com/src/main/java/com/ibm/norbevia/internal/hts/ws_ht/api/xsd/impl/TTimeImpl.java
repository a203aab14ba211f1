/*
 * XML Type:  tTime
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.TTime
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * An XML tTime(@http://www.example.org/WS-HT/api/xsd).
 *
 * This is a complex type.
 */
public class TTimeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.TTime
{
    /**
     * Java serialization version for this bean.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Built by the type system with the tTime schema type, which the base class binds to the
     * store.
     */
    public TTimeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Names of the two optional children; each has its own isSet and unset methods.
     */
    private static final javax.xml.namespace.QName TIMEPERIOD$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "timePeriod");
    private static final javax.xml.namespace.QName POINTOFTIME$2 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "pointOfTime");
    
    
    /**
     * Gets the "timePeriod" element
     */
    public org.apache.xmlbeans.GDuration getTimePeriod()
    {
        // Lock the store so that a check, a lookup and a conversion are not interleaved with
        // writes from other threads.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TIMEPERIOD$0, 0);
            if (target == null)
            {
                return null;
            }
            // Parses the element's xs:duration text into a GDuration; for example "P1DT2H" gives
            // one day and two hours; null above when the element is absent.
            return target.getGDurationValue();
        }
    }
    
    /**
     * Gets (as xml) the "timePeriod" element
     */
    public org.apache.xmlbeans.XmlDuration xgetTimePeriod()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDuration target = null;
            // Typed live view of the duration node, or null when absent; unlike getTimePeriod it
            // does no conversion.
            target = (org.apache.xmlbeans.XmlDuration)get_store().find_element_user(TIMEPERIOD$0, 0);
            return target;
        }
    }
    
    /**
     * True if has "timePeriod" element
     */
    public boolean isSetTimePeriod()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts the matching children, so the result is true for one or more of them and
            // false for none.
            return get_store().count_elements(TIMEPERIOD$0) != 0;
        }
    }
    
    /**
     * Sets the "timePeriod" element
     */
    public void setTimePeriod(org.apache.xmlbeans.GDuration timePeriod)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuse the existing element when there is one, so repeated calls overwrite a single
            // timePeriod rather than appending more.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TIMEPERIOD$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TIMEPERIOD$0);
            }
            // Writes the duration in its lexical xs:duration form into the element text.
            target.setGDurationValue(timePeriod);
        }
    }
    
    /**
     * Sets (as xml) the "timePeriod" element
     */
    public void xsetTimePeriod(org.apache.xmlbeans.XmlDuration timePeriod)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDuration target = null;
            target = (org.apache.xmlbeans.XmlDuration)get_store().find_element_user(TIMEPERIOD$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDuration)get_store().add_element_user(TIMEPERIOD$0);
            }
            target.set(timePeriod);
        }
    }
    
    /**
     * Unsets the "timePeriod" element
     */
    public void unsetTimePeriod()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Index 0 removes only the first timePeriod element; any later duplicates stay.
            get_store().remove_element(TIMEPERIOD$0, 0);
        }
    }
    
    /**
     * Gets the "pointOfTime" element
     */
    public java.util.Calendar getPointOfTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(POINTOFTIME$2, 0);
            if (target == null)
            {
                return null;
            }
            // Parses the xs:dateTime text into a Calendar, keeping a time zone only if the text
            // carries one.
            return target.getCalendarValue();
        }
    }
    
    /**
     * Gets (as xml) the "pointOfTime" element
     */
    public org.apache.xmlbeans.XmlDateTime xgetPointOfTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(POINTOFTIME$2, 0);
            return target;
        }
    }
    
    /**
     * True if has "pointOfTime" element
     */
    public boolean isSetPointOfTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when at least one pointOfTime child exists.
            return get_store().count_elements(POINTOFTIME$2) != 0;
        }
    }
    
    /**
     * Sets the "pointOfTime" element
     */
    public void setPointOfTime(java.util.Calendar pointOfTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Same find-then-add pattern as setTimePeriod, so this setter never adds a second
            // pointOfTime.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(POINTOFTIME$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(POINTOFTIME$2);
            }
            target.setCalendarValue(pointOfTime);
        }
    }
    
    /**
     * Sets (as xml) the "pointOfTime" element
     */
    public void xsetPointOfTime(org.apache.xmlbeans.XmlDateTime pointOfTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(POINTOFTIME$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDateTime)get_store().add_element_user(POINTOFTIME$2);
            }
            // Replaces the stored dateTime with the value of the given node.
            target.set(pointOfTime);
        }
    }
    
    /**
     * Unsets the "pointOfTime" element
     */
    public void unsetPointOfTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first pointOfTime element only.
            get_store().remove_element(POINTOFTIME$2, 0);
        }
    }
}
