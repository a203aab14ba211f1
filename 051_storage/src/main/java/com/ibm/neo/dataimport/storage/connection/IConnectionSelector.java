package com.ibm.neo.dataimport.storage.connection;

import com.ibm.neo.dataimport.api.WAStorageException;

import java.util.Map;

/**
 *
 * This selector interface is used by the connection pool to determine whether a pooled connection is compatible
 * with a given set of parameters, and if so to prepare it for usage or return.
 *
 *
 */
public interface IConnectionSelector {
    /**
     * Called for idle connections only; it must not claim or change the connection, since the pool
     * claims it afterwards.
     */
    public boolean canSelect(final IPooledConnection connection, final Map<String, Object> parameters);

    /**
     * Called on a claimed connection after selection or creation; a throw here fails the borrow.
     */
    public void prepareForBorrow(final IPooledConnection connection) throws WAStorageException;

    public void prepareForReturn(final IPooledConnection connection) throws WAStorageException;
}
