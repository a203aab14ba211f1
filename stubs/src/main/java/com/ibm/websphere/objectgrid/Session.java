// Stand-in for WebSphere eXtreme Scale's client API (com.ibm.websphere.objectgrid), which no registry serves: an in-memory grid.
package com.ibm.websphere.objectgrid;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A client's session on a grid. Changes made between begin and commit are kept aside and applied
 * to the grid's maps at commit (rollback drops them); outside a transaction a change applies at
 * once.
 */
public class Session
{
    static final Object REMOVED = new Object();

    private final ObjectGrid grid;
    private final Map<String, ObjectMap> maps = new HashMap<String, ObjectMap>();
    private Map<String, Map<Object, Object>> pending;

    Session(ObjectGrid theGrid)
    {
        grid = theGrid;
    }

    public synchronized ObjectMap getMap(String theName) throws ObjectGridException
    {
        ObjectMap map = maps.get(theName);
        if (map == null)
        {
            map = new ObjectMap(this, theName, grid.backingMap(theName));
            maps.put(theName, map);
        }
        return map;
    }

    public synchronized void begin() throws ObjectGridException
    {
        if (pending != null)
        {
            throw new ObjectGridException("A transaction is already active");
        }
        pending = new HashMap<String, Map<Object, Object>>();
    }

    public synchronized boolean isTransactionActive()
    {
        return pending != null;
    }

    public void commit() throws ObjectGridException
    {
        Map<String, Map<Object, Object>> changes;
        synchronized (this)
        {
            if (pending == null)
            {
                throw new ObjectGridException("No transaction is active");
            }
            changes = pending;
            pending = null;
        }
        for (Map.Entry<String, Map<Object, Object>> mapChanges : changes.entrySet())
        {
            Map<Object, Object> backing = grid.backingMap(mapChanges.getKey());
            synchronized (backing)
            {
                for (Map.Entry<Object, Object> change : mapChanges.getValue().entrySet())
                {
                    if (change.getValue() == REMOVED)
                    {
                        backing.remove(change.getKey());
                    }
                    else
                    {
                        backing.put(change.getKey(), change.getValue());
                    }
                }
            }
        }
    }

    public synchronized void rollback() throws ObjectGridException
    {
        if (pending == null)
        {
            throw new ObjectGridException("No transaction is active");
        }
        pending = null;
    }

    /**
     * The changes of the active transaction to a map, null outside a transaction.
     */
    synchronized Map<Object, Object> pendingChanges(String theMapName)
    {
        if (pending == null)
        {
            return null;
        }
        Map<Object, Object> changes = pending.get(theMapName);
        if (changes == null)
        {
            changes = new LinkedHashMap<Object, Object>();
            pending.put(theMapName, changes);
        }
        return changes;
    }
}
