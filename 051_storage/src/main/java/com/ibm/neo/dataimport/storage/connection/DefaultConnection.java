package com.ibm.neo.dataimport.storage.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A pooled wrapper around one sql connection; it starts out borrowed, so the pool that creates it
 * owns the only permit for it until it is returned.
 */
public class DefaultConnection implements IPooledConnection
{
    // Default configuration to validate pooled connections every 10 seconds.
    // This will have no impact on active connections in use by a client.
    private static final int VALIDATION_RETRY_INTERVAL_MS = 10000;

    // Default configuration to wait a maximum of 5 seconds to validate a
    // connection.
    private static final int VALIDATION_TIMEOUT_SEC = 5;

    private final Connection mSqlConnection;
    private final Map<String, Object> mParameters;
    private final DefaultConnectionPool mPool;
    private IExpirationPolicy mExpirationPolicy = null;

    // Status
    private final AtomicBoolean mInUse = new AtomicBoolean(true);
    private final AtomicBoolean mClosed = new AtomicBoolean(false);
    /**
     * Once set it is never cleared, so an invalidated connection stays invalid until the pool
     * removes it.
     */
    private volatile boolean mInvalid = false;

    // Timing
    private final long mCreatedTimestamp = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    /**
     * Timestamps come from System.nanoTime in milliseconds, so they only make sense as
     * differences; they are never wall-clock times.
     */
    private volatile long mLastBorrowedTimestamp = mCreatedTimestamp;
    private volatile long mLastReturnedTimestamp = mCreatedTimestamp;
    /**
     * Zero makes the first validate() always run the database check, because the elapsed time
     * since zero exceeds the ten second interval.
     */
    private volatile long mLastValidatedTimestamp = 0L;

    public DefaultConnection(Connection sqlConnection,
                             Map<String, Object> parameters,
                             DefaultConnectionPool pool)
    {
        super();
        mSqlConnection = sqlConnection;
        // The map is copied, so later changes to the caller's map do not alter the parameters this
        // connection was created with.
        mParameters = new HashMap<String, Object>(parameters);
        mPool = pool;
    }

    @Override
    public final Map<String, Object> getParameters()
    {
        return mParameters;
    }

    @Override
    public Connection getSqlConnection()
    {
        return mSqlConnection;
    }

    @Override
    public final IExpirationPolicy getExpirationPolicy()
    {
        return mExpirationPolicy;
    }

    public final void setExpirationPolicy(IExpirationPolicy policy)
    {
        mExpirationPolicy = policy;
    }

    @Override
    public final boolean isInUse()
    {
        return mInUse.get();
    }

    @Override
    public final boolean isClosed()
    {
        return mClosed.get();
    }

    @Override
    public final long aliveTime()
    {
        // Returns the time in milliseconds since this object was created.
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime()) - mCreatedTimestamp;
    }

    @Override
    public final long idleTime()
    {
        // Returns the time in milliseconds since this connection was last
        // returned. If the connection is currently in use, the idle time
        // will be 0.
        if (isInUse())
        {
            return 0L;
        }
        // For example, a connection returned 12000 ms ago reports 12000, which the idle expiration
        // policy compares against its limit.
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime()) - mLastReturnedTimestamp;
    }

    @Override
    public final long inUseTime()
    {
        // Returns the time in milliseconds since this pooled-connection was
        // borrowed. If not currently in use, 0L is returned.
        if (isInUse())
        {
            return TimeUnit.NANOSECONDS.toMillis(System.nanoTime()) - mLastBorrowedTimestamp;
        }
        return 0L;
    }

    @Override
    public final void close() throws SQLException
    {
        // Preferred method for closing a connection is pooledConn.close().
        // Therefore, it is assumed this object is currently in use.
        if (!isInUse())
        {
            throw new IllegalStateException("Connection was not borrowed before closing.");
        }
        // Ensure the sql connection is only closed once.
        if (mClosed.compareAndSet(false, true)) mSqlConnection.close();
    }

    @Override
    public final boolean validate()
    {
        // This method is assumed to be called either by the pool while
        // preparing the connection to be borrowed, or while it is attempting to
        // be returned. Any other callers should closely scrutinize the
        // implications of doing so.
        //
        // The validate method has three confirmation checks:
        // 1. The connection must not have been marked invalid.
        // 2. The connection must not be closed, according to the connection
        // object.
        // 3. The connection must be valid according to the backing database.
        // The third check is the most costly, and in a rare case it can
        // generate a checked exception that must be caught. Therefore, this
        // check is only performed periodically.
        if (!isInUse())
        {
            throw new IllegalStateException("Connection was not borrowed before validating.");
        }
        if (mInvalid || isClosed())
        {
            return false;
        }
        // For example, if the last check was at 5000 ms, the database is not asked again until
        // after 15000 ms; until then the cached flag is returned.
        if (TimeUnit.NANOSECONDS.toMillis(System.nanoTime())
                        - mLastValidatedTimestamp > VALIDATION_RETRY_INTERVAL_MS)
        {
            // Periodically validate the connection.
            mLastValidatedTimestamp = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
            try
            {
                if (mSqlConnection.isClosed() || !mSqlConnection.isValid(VALIDATION_TIMEOUT_SEC))
                {
                    // Connection is closed or invalid.
                    mInvalid = true;
                }
            }
            catch (SQLException ex)
            {
                // Connection invalid.
                mInvalid = true;
            }
        }
        return !mInvalid;
    }

    @Override
    public final void invalidate()
    {
        // This method should be called by users of this class if this
        // connection has been detected invalid.
        if (!isInUse())
        {
            throw new IllegalStateException("Connection was not borrowed before invalidating.");
        }
        mInvalid = true;
    }

    /**
     * The pool claims idle connections through this compare-and-set, so only one thread at a time
     * can move a connection between idle and in use.
     */
    final boolean casInUse(boolean expected, boolean update)
    {
        // This method is package private as it is intended to be called only by
        // the DefaultConnectionPool class.
        boolean changed = mInUse.compareAndSet(expected, update);
        // Every claim restarts the in-use time. The idle time restarts only in returnToPool(),
        // since maintenance claims and releases idle connections too.
        if (changed && update && !expected)
            mLastBorrowedTimestamp = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
        return changed;
    }

    @Override
    public final IConnectionPool getConnectionPool()
    {
        return mPool;
    }

    @Override
    public final void returnToPool()
    {
        if (null == mPool)
        {
            throw new IllegalStateException("Connection was not associated with a pool.");
        }
        if (!isInUse())
        {
            throw new IllegalStateException("Connection must be borrowed to be returned to a pool.");
        }
        mLastReturnedTimestamp = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
        mPool.returnToPool(this);
    }

    @Override
    protected void finalize() throws Throwable
    {
        // If this connection is in use, release it back to the pool.
        try
        {
            // A connection that is dropped while still borrowed gives its permit back here,
            // otherwise the pool would lose one slot for good.
            if (isInUse()) returnToPool();
        }
        catch (Exception ex)
        {
            // DO NOTHING.
        }
        finally
        {
            // Runs even if returning fails, so finalization of the superclass is never skipped.
            super.finalize();
        }
    }
}
