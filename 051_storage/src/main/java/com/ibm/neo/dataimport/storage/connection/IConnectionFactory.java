package com.ibm.neo.dataimport.storage.connection;

import com.ibm.neo.dataimport.api.WAStorageException;

import java.sql.Connection;
import java.util.Map;

/**
 *
 * This factory interface is used by the connection pool to create new connections when the pool is not supplying an
 * available physical connection.
 *
 *
 */
public interface IConnectionFactory
{
    /**
     * This method creates a new physical connection to be used by the connection pool.
     *
     * @param parameters
     *            A list of parameters used to create the connection.
     * @return A newly created connection to be pooled.
     * @throws WAStorageException
     *             If an exception occured creating the connection.
     */
    public Connection create(Map<String, Object> parameters)
                    throws WAStorageException;
}
