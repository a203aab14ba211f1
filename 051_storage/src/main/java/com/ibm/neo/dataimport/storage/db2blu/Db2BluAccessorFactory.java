/*
 * Creates a Db2 BLU accessor for the type "db2-blu" and returns null for any other type string.
 */
package com.ibm.neo.dataimport.storage.db2blu;

import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.storage.IDatabaseAccessor;
import com.ibm.neo.dataimport.storage.IDatabaseAccessorFactory;

import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Factory for creating database accessors that connect to IBM Db2 BLU.
 */
public class Db2BluAccessorFactory implements IDatabaseAccessorFactory
{
    @Override
    public IDatabaseAccessor create(String dbType, Properties config,
        ScheduledExecutorService scheduler) throws WAStorageException
    {
        if ("db2-blu".equals(dbType))
        {
            return new Db2BluAccessor(config,scheduler);
        }
        // Null tells the caller that this factory does not handle the requested type.
        return null;
    }
}
