/*
 * Gives typed access to three child elements of a state-change entry: a boolean condition, a
 * toParts mapping and a local notification. Getters and addNew methods lock the object's monitor,
 * check that the object is still attached, and address the first child with the matching qualified
 * name. Getters return null for a missing child, setters overwrite or create index 0, and addNew
 * methods always append. Only toParts also offers a presence test and removal.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr;
import com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification;
import com.ibm.norbevia.internal.hts.ws_ht.TToParts;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StateChangeImpl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class StateChangeImplImpl extends XmlComplexContentImpl implements StateChangeImpl
{
    private static final long serialVersionUID = 1L;

    public StateChangeImplImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * All three names share the ext namespace. A mismatch here makes the getters return null even
     * when the XML contains the element.
     */
    private static final javax.xml.namespace.QName CONDITION$0
        = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "condition");
    private static final javax.xml.namespace.QName TOPARTS$2
        = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "toParts");
    private static final javax.xml.namespace.QName LOCALNOTIFICATION$4
        = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "localNotification");

    
    /**
     * Gets the "condition" element
     */
    public TBooleanExpr getCondition()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TBooleanExpr target = null;
            target = (TBooleanExpr)get_store().find_element_user(CONDITION$0, 0);
            // A missing condition yields null, so callers must check before evaluating it.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "condition" element
     */
    public void setCondition(TBooleanExpr condition)
    {
        // Singleton mode overwrites the condition at index 0 or adds one when none exists.
        generatedSetterHelperImpl(condition, CONDITION$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "condition" element
     */
    public TBooleanExpr addNewCondition()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TBooleanExpr target = null;
            // Appends without removing an existing condition. After a second call, index 0 still
            // holds the first one, and getCondition does not see the new element.
            target = (TBooleanExpr)get_store().add_element_user(CONDITION$0);
            return target;
        }
    }
    
    /**
     * Gets the "toParts" element
     */
    public TToParts getToParts()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TToParts target = null;
            // A missing toParts yields null. isSetToParts answers the same question without
            // fetching the element.
            target = (TToParts)get_store().find_element_user(TOPARTS$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "toParts" element
     */
    public boolean isSetToParts()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // count_elements gives the number of toParts children, so any count above zero, for
            // example 1, reports true.
            return get_store().count_elements(TOPARTS$2) != 0;
        }
    }
    
    /**
     * Sets the "toParts" element
     */
    public void setToParts(TToParts toParts)
    {
        // Singleton mode replaces the existing toParts at index 0 or creates it when absent.
        generatedSetterHelperImpl(toParts, TOPARTS$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "toParts" element
     */
    public TToParts addNewToParts()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TToParts target = null;
            // Appends a toParts even when one exists, so two calls leave two children and
            // isSetToParts stays true after a single unset.
            target = (TToParts)get_store().add_element_user(TOPARTS$2);
            return target;
        }
    }
    
    /**
     * Unsets the "toParts" element
     */
    public void unsetToParts()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the child at index 0. With two toParts children, one call leaves one
            // behind.
            get_store().remove_element(TOPARTS$2, 0);
        }
    }
    
    /**
     * Gets the "localNotification" element
     */
    public TLocalNotification getLocalNotification()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TLocalNotification target = null;
            target = (TLocalNotification)get_store().find_element_user(LOCALNOTIFICATION$4, 0);
            if (target == null)
            {
                // A missing notification yields null, like the other two getters.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "localNotification" element
     */
    public void setLocalNotification(TLocalNotification localNotification)
    {
        // Singleton mode overwrites the notification at index 0 or adds one when none exists.
        generatedSetterHelperImpl(localNotification, LOCALNOTIFICATION$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "localNotification" element
     */
    public TLocalNotification addNewLocalNotification()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TLocalNotification target = null;
            // Appends like addNewCondition, so any existing notification remains the one at index
            // 0.
            target = (TLocalNotification)get_store().add_element_user(LOCALNOTIFICATION$4);
            return target;
        }
    }
}
