// Stand-in for WebSphere eXtreme Scale's client API (com.ibm.websphere.objectgrid), which no registry serves: an in-memory grid.
package com.ibm.websphere.objectgrid;

import java.util.Map;

/**
 * A map of the grid as a session sees it: its own uncommitted changes over the grid's entries.
 */
public class ObjectMap
{
    private final Session session;
    private final String name;
    private final Map<Object, Object> backing;

    ObjectMap(Session theSession, String theName, Map<Object, Object> theBacking)
    {
        session = theSession;
        name = theName;
        backing = theBacking;
    }

    public Object get(Object theKey) throws ObjectGridException
    {
        Map<Object, Object> changes = session.pendingChanges(name);
        if (changes != null && changes.containsKey(theKey))
        {
            Object value = changes.get(theKey);
            return (value == Session.REMOVED) ? null : value;
        }
        synchronized (backing)
        {
            return backing.get(theKey);
        }
    }

    public void put(Object theKey, Object theValue) throws ObjectGridException
    {
        Map<Object, Object> changes = session.pendingChanges(name);
        if (changes != null)
        {
            changes.put(theKey, theValue);
            return;
        }
        synchronized (backing)
        {
            backing.put(theKey, theValue);
        }
    }

    /**
     * @return the value the key had
     */
    public Object remove(Object theKey) throws ObjectGridException
    {
        Object previous = get(theKey);
        Map<Object, Object> changes = session.pendingChanges(name);
        if (changes != null)
        {
            changes.put(theKey, Session.REMOVED);
            return previous;
        }
        synchronized (backing)
        {
            backing.remove(theKey);
        }
        return previous;
    }
}
