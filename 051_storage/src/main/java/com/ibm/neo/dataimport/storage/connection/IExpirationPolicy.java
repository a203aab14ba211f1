package com.ibm.neo.dataimport.storage.connection;

/**
 *
 * This policy interface is used to determine whether a pooled connection should expire.
 *
 *
 */
public interface IExpirationPolicy {
    /**
     * Consulted during maintenance for borrowed and idle connections alike.
     */
    public boolean isExpired(final IPooledConnection pooledConnection);
}
