/*
 * Wraps each cache map operation in timing. Each public CacheMap method reads PDCClock, delegates
 * to an abstract Impl method, and adds the elapsed milliseconds to the shared InPDC counter. The
 * addition sits in a finally block, so time spent in calls that throw is still counted. Subclasses
 * supply the Impl methods and getName. They must also implement getKeys, which this class does not
 * time.
 */
package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.CacheException;
import com.ibm.norbevia.pdc.CacheMap;
import com.ibm.norbevia.pdc.PDC;

public abstract class AbstractCountersCacheMap implements CacheMap
{
    /**
     * Alias of the global counter, so every subclass instance adds to the same total.
     */
    protected static ICounter IN_PDC = PDC.IN_PDC;

    @Override
    public void clear() throws CacheException
    {
        // Time is measured in milliseconds, so an operation shorter than one clock tick can add 0.
        long start = PDCClock.getCurrentTimeMillis();
        try
        {
            clearImpl();
        }
        finally
        {
            IN_PDC.incrementBy(PDCClock.getCurrentTimeMillis() - start);
        }
    }

    @Override
    public boolean containsKey(Object keyObj) throws CacheException
    {
        long start = PDCClock.getCurrentTimeMillis();
        try
        {
            return containsKeyImpl(keyObj);
        }
        finally
        {
            IN_PDC.incrementBy(PDCClock.getCurrentTimeMillis() - start);
        }
    }

    @Override
    public Object get(Object keyObj) throws CacheException
    {
        long start = PDCClock.getCurrentTimeMillis();
        try
        {
            return getImpl(keyObj);
        }
        finally
        {
            IN_PDC.incrementBy(PDCClock.getCurrentTimeMillis() - start);
        }
    }

    @Override
    public Object put(Object keyObj, Object value) throws CacheException
    {
        long start = PDCClock.getCurrentTimeMillis();
        try
        {
            return putImpl(keyObj, value);
        }
        finally
        {
            IN_PDC.incrementBy(PDCClock.getCurrentTimeMillis() - start);
        }
    }

    @Override
    public Object remove(Object keyObj) throws CacheException
    {
        long start = PDCClock.getCurrentTimeMillis();
        try
        {
            return removeImpl(keyObj);
        }
        finally
        {
            IN_PDC.incrementBy(PDCClock.getCurrentTimeMillis() - start);
        }
    }
    
    @Override
    public abstract String getName();
    
    /**
     * Subclasses put the real work in these Impl methods. Calling them directly skips the timing
     * done by the public wrappers.
     */
    public abstract void clearImpl() throws CacheException;
    
    public abstract boolean containsKeyImpl(Object keyObj) throws CacheException;
    
    public abstract Object getImpl(Object keyObj) throws CacheException;
    
    public abstract Object putImpl(Object keyObj, Object value) throws CacheException;
    
    public abstract Object removeImpl(Object keyObj) throws CacheException;
}
