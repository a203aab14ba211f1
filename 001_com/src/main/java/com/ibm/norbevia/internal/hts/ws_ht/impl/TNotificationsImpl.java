/*
 * Exposes the repeated notification child elements of one XML element through a list-like API on
 * the XMLBeans store: read all, read one, count, replace all, replace one, insert, append and
 * remove. Every method works only on children with one element name, so indexes count only those
 * children. Reads and structural changes lock monitor() and call check_orphaned() before touching
 * get_store(). The two setters hand the work to inherited helpers instead.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

/**
 * XMLBeans implementation of TNotifications (namespace http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TNotificationsImpl extends com.ibm.norbevia.internal.hts.ws_ht.impl.TExtensibleElementsImpl implements com.ibm.norbevia.internal.hts.ws_ht.TNotifications
{
    private static final long serialVersionUID = 1L;
    public TNotificationsImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }

    /**
     * Element name that every accessor in this class passes to the store; changing it points all
     * eight methods at a different child list at once.
     */
    private static final javax.xml.namespace.QName NOTIFICATION$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "notification");
    
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TNotification[] getNotificationArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
        	// The store fills this list with the matching children, which are then copied into a
        	// typed array of the same length; with no children the result is an empty array, never
        	// null.
        	java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(NOTIFICATION$0, targetList);
            final com.ibm.norbevia.internal.hts.ws_ht.TNotification[] result = new com.ibm.norbevia.internal.hts.ws_ht.TNotification[targetList.size()];
            // Because the array length equals the list size, toArray fills result in place, so its
            // return value is not needed.
            targetList.toArray(result);
            return result;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TNotification getNotificationArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TNotification target=null;
            target= (com.ibm.norbevia.internal.hts.ws_ht.TNotification)get_store().find_element_user(NOTIFICATION$0, i);
            // The store returns null when fewer than i+1 such children exist; for example, with 3
            // children index 3 reaches this branch and raises IndexOutOfBoundsException.
            if (target==null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    @Override
    public int sizeOfNotificationArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(NOTIFICATION$0);
        }
    }
    
    @Override
    public void setNotificationArray(com.ibm.norbevia.internal.hts.ws_ht.TNotification[] notificationArray)
    {
        check_orphaned();
        arraySetterHelper(notificationArray, NOTIFICATION$0);
    }
    
    @Override
    public void setNotificationArray(int i,com.ibm.norbevia.internal.hts.ws_ht.TNotification notification)
    {
        // The only method here that neither locks nor calls check_orphaned() itself.
        generatedSetterHelperImpl(notification, NOTIFICATION$0, i, (short)2);
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TNotification insertNewNotification(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TNotification target=null;
            target= (com.ibm.norbevia.internal.hts.ws_ht.TNotification)get_store().insert_element_user(NOTIFICATION$0, i);
            return target;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TNotification addNewNotification()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TNotification target=null;
            target= (com.ibm.norbevia.internal.hts.ws_ht.TNotification)get_store().add_element_user(NOTIFICATION$0);
            return target;
        }
    }
    
    @Override
    public void removeNotification(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(NOTIFICATION$0, i);
        }
    }
}
