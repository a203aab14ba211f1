/*
 * A pooled JDBC connection kept with its creation parameters, in-use and closed status,
 * millisecond timings, validation and invalidation, and the pool it returns to.
 */
package com.ibm.neo.dataimport.storage.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

public interface IPooledConnection
{
    public Map<String, Object> getParameters();

    public Connection getSqlConnection();

    public boolean isInUse();

    public boolean isClosed();

    public long aliveTime();

    /**
     * DefaultConnection reports 0 here while borrowed.
     */
    public long idleTime();

    public long inUseTime();

    public void close() throws SQLException;

    public boolean validate();

    public void invalidate();

    public IExpirationPolicy getExpirationPolicy();

    public IConnectionPool getConnectionPool();

    void returnToPool();
}
