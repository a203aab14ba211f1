/*
 * Applies the cache map base class's timing to transaction control. Begin, commit and rollback
 * read PDCClock around an abstract Impl call and add the elapsed milliseconds to the shared InPDC
 * counter in a finally block, so failed calls are timed as well. Map lookup, context, grid and
 * transaction-state queries stay abstract and are not timed here.
 */
package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.CacheException;
import com.ibm.norbevia.pdc.CacheMap;
import com.ibm.norbevia.pdc.PDC;
import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.Session;
import com.ibm.norbevia.pdc.SessionContext;

import java.util.List;

public abstract class AbstractCountersSession implements Session
{
    /**
     * Same static counter as PDC.IN_PDC, so session time and map time accumulate into one total.
     */
    protected static ICounter IN_PDC = PDC.IN_PDC;

    @Override
    public void begin() throws CacheException
    {
        long start = PDCClock.getCurrentTimeMillis();
        try
        {
            beginImpl();
        }
        finally
        {
            IN_PDC.incrementBy(PDCClock.getCurrentTimeMillis() - start);
        }
    }

    @Override
    public void commit() throws CacheException
    {
        long start = PDCClock.getCurrentTimeMillis();
        try
        {
            commitImpl();
        }
        finally
        {
            IN_PDC.incrementBy(PDCClock.getCurrentTimeMillis() - start);
        }
    }

    @Override
    public void rollback() throws CacheException
    {
        long start = PDCClock.getCurrentTimeMillis();
        try
        {
            rollbackImpl();
        }
        finally
        {
            IN_PDC.incrementBy(PDCClock.getCurrentTimeMillis() - start);
        }
    }
    
    /**
     * Implementations do the transaction work here; the public begin, commit and rollback wrap
     * these calls for timing.
     */
    public abstract void beginImpl() throws CacheException;

    public abstract void commitImpl() throws CacheException;

    public abstract void rollbackImpl() throws CacheException;

    @Override
    public abstract List<String> getMapNames();

    @Override
    public abstract SessionContext getSessionContext();

    @Override
    public abstract CacheMap getMap(String mapId) throws CacheException;

    @Override
    public abstract PDCGrid getPDCGrid();

    @Override
    public abstract boolean isTransactionActive();
}
