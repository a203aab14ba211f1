/*
 * Contract for a pool that hands out pooled connections for a parameter map, reports live and
 * lifetime counts of its connections, and can be shut down.
 */
package com.ibm.neo.dataimport.storage.connection;

import com.ibm.neo.dataimport.api.WAStorageException;

import java.util.Map;

public interface IConnectionPool
{

    public String getPoolName();

    public boolean isShutdown();

    public int getActiveInUseCount();

    public int getActiveIdleCount();

    public int getActiveCount();

    public long getCreationCount();

    public long getReuseCount();

    public long getInvalidCount();

    public long getExpiredCount();

    public IConnectionFactory getFactory();

    public IConnectionSelector getSelector();

    public IExpirationPolicy getDefaultExpirationPolicy();

    /**
     * In DefaultConnectionPool this waits up to the borrow timeout for a permit, then reuses a
     * compatible valid idle connection or creates one.
     */
    public IPooledConnection borrow(Map<String, Object> parameters)
                    throws WAStorageException;

    public void shutdown();
}
