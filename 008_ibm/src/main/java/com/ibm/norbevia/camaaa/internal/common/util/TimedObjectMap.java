/*
 * Keeps keyed values in a HashMap and, on a daemon timer thread, removes the values that are
 * TimedObject instances reporting isExpired, then calls cleanup on each removed one. Pruning locks
 * the map with the same monitor as the synchronized put, get, remove, containsKey and isEmpty, so
 * it never runs in the middle of one of those calls. Values of other types are never pruned.
 */
package com.ibm.norbevia.camaaa.internal.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * A map whose expired values (TimedObject) are removed, and cleaned up, every pruning period
 * by a background timer, until stopExpiry is called.
 */
public class TimedObjectMap extends HashMap<Object, Object>
{
    private static final long serialVersionUID = 1L;

    private final transient java.util.Timer pruningTimer;

    public TimedObjectMap(long thePruningPeriodInMs)
    {
        // A daemon thread, so a map left running does not keep the JVM alive; the first prune runs
        // one period after construction and then every period, and a period of zero or less makes
        // schedule throw IllegalArgumentException.
        pruningTimer = new java.util.Timer("TimedObjectMap pruning", true);
        pruningTimer.schedule(new TimerTask()
        {
            public void run()
            {
                prune();
            }
        }, thePruningPeriodInMs, thePruningPeriodInMs);
    }

    /**
     * Removes the expired values and cleans them up.
     */
    void prune()
    {
        List<TimedObject> expired = new ArrayList<TimedObject>();
        synchronized (this)
        {
            for (Iterator<Map.Entry<Object, Object>> it = entrySet().iterator(); it.hasNext(); )
            {
                Object value = it.next().getValue();
                if (value instanceof TimedObject && ((TimedObject) value).isExpired())
                {
                    expired.add((TimedObject) value);
                    // Removing through the iterator keeps the loop free of
                    // ConcurrentModificationException.
                    it.remove();
                }
            }
        }
        // Cleanup runs after the lock is released, so slow cleanups do not hold up other users of
        // the map.
        for (TimedObject obj : expired)
        {
            obj.cleanup();
        }
    }

    public synchronized Object put(Object key, Object value)
    {
        return super.put(key, value);
    }

    public synchronized Object get(Object key)
    {
        return super.get(key);
    }

    public synchronized Object remove(Object key)
    {
        return super.remove(key);
    }

    public synchronized boolean containsKey(Object key)
    {
        return super.containsKey(key);
    }

    public synchronized boolean isEmpty()
    {
        return super.isEmpty();
    }

    /**
     * Stops the pruning; the values stay.
     */
    public void stopExpiry()
    {
        pruningTimer.cancel();
    }
}
