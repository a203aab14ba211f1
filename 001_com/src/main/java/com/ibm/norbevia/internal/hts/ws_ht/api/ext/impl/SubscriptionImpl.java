/*
 * Gives typed Java access to a subscription's two child elements, an event type and a subscription
 * state, both read and written through the XMLBeans store of the underlying document. Each
 * accessor takes the shared monitor lock and checks that the object is still attached before it
 * touches the store, so every get-or-create step runs as one unit for concurrent callers. The
 * plain get and set pairs work on the enumeration constants. The x-prefixed pairs work on the
 * schema-typed wrapper objects for the same elements. Setters create the element on first use, so
 * callers need no separate add call before setting.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SubscriptionImpl extends XmlComplexContentImpl implements Subscription
{
    private static final long serialVersionUID = 1L;

    public SubscriptionImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Both element names are in the extension namespace, and lookups match on namespace and local
     * part together, so a child element in any other namespace is not found.
     */
    private static final QName EVENT = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "event");
    private static final QName SUBSCRIPTIONSTATE = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "subscriptionState");
    
    public SubscriptionEventType.Enum getEvent()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(EVENT, 0);
            // An absent event element yields null rather than a default constant, so callers must
            // check for null before switching on the result.
            if (target == null)
            {
                return null;
            }
            return (SubscriptionEventType.Enum)target.getEnumValue();
        }
    }
    
    public SubscriptionEventType xgetEvent()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SubscriptionEventType target = null;
            // Returns the live element object rather than a copy, so changes made through it
            // change the document; the result is null if the element is missing.
            target = (SubscriptionEventType)get_store().find_element_user(EVENT, 0);
            return target;
        }
    }
    
    public void setEvent(SubscriptionEventType.Enum event)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(EVENT, 0);
            // Looking up before adding means repeated calls overwrite the single element at index
            // 0 instead of appending duplicates.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(EVENT);
            }
            target.setEnumValue(event);
        }
    }
    
    public void xsetEvent(SubscriptionEventType event)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SubscriptionEventType target = null;
            target = (SubscriptionEventType)get_store().find_element_user(EVENT, 0);
            if (target == null)
            {
                target = (SubscriptionEventType)get_store().add_element_user(EVENT);
            }
            // set copies the content of the passed object into the stored element; the argument
            // itself is not inserted into this document.
            target.set(event);
        }
    }
    
    public SubscriptionEventState.Enum getSubscriptionState()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(SUBSCRIPTIONSTATE, 0);
            if (target == null)
            {
                return null;
            }
            return (SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
    
    public SubscriptionEventState xgetSubscriptionState()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SubscriptionEventState target = null;
            target = (SubscriptionEventState)get_store().find_element_user(SUBSCRIPTIONSTATE, 0);
            return target;
        }
    }

    public void setSubscriptionState(SubscriptionEventState.Enum subscriptionState)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(SUBSCRIPTIONSTATE, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(SUBSCRIPTIONSTATE);
            }
            target.setEnumValue(subscriptionState);
        }
    }
    
    public void xsetSubscriptionState(SubscriptionEventState subscriptionState)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SubscriptionEventState target = null;
            target = (SubscriptionEventState)get_store().find_element_user(SUBSCRIPTIONSTATE, 0);
            if (target == null)
            {
                target = (SubscriptionEventState)get_store().add_element_user(SUBSCRIPTIONSTATE);
            }
            target.set(subscriptionState);
        }
    }
}
