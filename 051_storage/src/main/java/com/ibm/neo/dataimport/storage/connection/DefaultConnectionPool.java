package com.ibm.neo.dataimport.storage.connection;

import com.ibm.neo.dataimport.api.WAStorageException;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The DefaultConnectionPool class is a connection pool that can
 * be used by applications to efficiently obtain and use sql connections.
 *
 * When first constructed the pool will not create any connections, it will
 * lazily obtain connections as connections are requested.
 *
 * If any parameter is supplied that must be kept secret, the class
 * {@link SecretParameter} can be used to wrap it. Included in a parameter map
 * used to configure a connection, it will guarantee that any string
 * representation of the map will not contain this secret value.
 *
 */
public class DefaultConnectionPool implements IConnectionPool
{
    // Connection pool configuration.
    private final String mPoolName;
    private final IConnectionFactory mFactory;
    private final IConnectionSelector mSelector;
    private final IExpirationPolicy mDefaultExpirationPolicy;
    private final int mBorrowTimeoutSeconds;

    // Connection pool instance vars.
    private final AtomicBoolean mShutdown = new AtomicBoolean(false);
    /**
     * Iteration over this queue is weakly consistent, so maintenance, selection and shutdown can
     * walk it while borrowers add and remove entries.
     */
    private final ConcurrentLinkedQueue<DefaultConnection> mConnections =
                    new ConcurrentLinkedQueue<DefaultConnection>();
    /**
     * Permits bound borrowed connections, not pooled ones: idle connections hold no permit, so the
     * queue can grow beyond maxInUse.
     */
    private final Semaphore mBorrowPermits;

    // Connection pool metrics.
    private final AtomicLong mCreationCount = new AtomicLong(0L);
    private final AtomicLong mReuseCount = new AtomicLong(0L);
    private final AtomicLong mInvalidCount = new AtomicLong(0L);
    private final AtomicLong mExpiredCount = new AtomicLong(0L);

    private final ScheduledFuture<?> mMaintenanceFuture;
    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    /**
     * Constructs a new connection pool.
     *
     * The {@link IConnectionFactory} provided will be used to create new
     * connections as they are needed.
     *
     * The {@link IConnectionSelector} will be used to determine which actually
     * open connections can be assigned to satisfy a borrow request, and also to
     * make these connections ready for use.
     *
     * The {@link ScheduledExecutorService} provided is used to schedule
     * periodic tasks, such as maintenance of the pool and expiration of
     * connections.
     *
     * Default configuration values :
     * - Maximum # of borrowed connection = 64
     * - Maximum seconds to wait for borrow request = 60
     * - Seconds to wait between pool maintenance attempts = 30
     *
     * @param poolName
     *            The name used to refer to the pool.
     * @param factory
     *            The {@link IConnectionFactory} implementation used to create
     *            new connections for the pool to use.
     * @param selector
     *            The {@link IConnectionSelector} implementation used to select
     *            compatible connections.
     * @param defaultExpirationPolicy
     *            A {@link IExpirationPolicy} implementation which determines
     *            whether a connection should be considered to have expired.
     * @param scheduler
     *            A {@link ScheduledExecutorService} which will be used to
     *            schedule periodic maintenance.
     */
    public DefaultConnectionPool(String poolName,
                                 IConnectionFactory factory,
                                 IConnectionSelector selector,
                                 IExpirationPolicy defaultExpirationPolicy,
                                 ScheduledExecutorService scheduler)
    {
        this(poolName, factory, selector, defaultExpirationPolicy, 64, 60, scheduler, 30);
    }

    /**
     * Constructs a new connection pool.
     *
     * The {@link IConnectionFactory} provided will be used to create new
     * connections as they are needed.
     *
     * The {@link IConnectionSelector} will be used to determine which actually
     * open connections can be assigned to satisfy a borrow request, and also to
     * make these connections ready for use.
     *
     * The {@link ScheduledExecutorService} provided is used to schedule
     * periodic tasks, such as maintenance of the pool and expiration of
     * connections.
     *
     * @param poolName
     *            The name used to refer to the pool.
     * @param factory
     *            The {@link IConnectionFactory} implementation used to create
     *            new connections for the pool to use.
     * @param selector
     *            The {@link IConnectionSelector} implementation used to select
     *            compatible connections.
     * @param defaultExpirationPolicy
     *            A {@link IExpirationPolicy} implementation which determines
     *            whether a connection should be considered to have expired.
     * @param maxInUse
     *            The maximum number of simultaneously borrowed connections
     *            allowed. When this number is reached, no further connections
     *            will be allocated to a borrow request, blocking until a
     *            connection is returned to the pool.
     * @param borrowTimeoutSeconds
     *            The maximum number of seconds that should be spent waiting to
     *            allocate a connection to a borrow request, until a
     *            {@link WAStorageException.ConnectionBorrowTimeout} exception is thrown.
     * @param scheduler
     *            A {@link ScheduledExecutorService} which will be used to
     *            schedule periodic maintenance.
     * @param maintenanceIntervalSeconds
     *            The number of seconds between maintenance iterations to clean
     *            out invalid or expired connections from the pool.
     */
    public DefaultConnectionPool(String poolName,
                                 IConnectionFactory factory,
                                 IConnectionSelector selector,
                                 IExpirationPolicy defaultExpirationPolicy,
                                 int maxInUse,
                                 int borrowTimeoutSeconds,
                                 ScheduledExecutorService scheduler,
                                 int maintenanceIntervalSeconds)
    {
        mPoolName = poolName;
        mFactory = factory;
        mSelector = selector;
        mDefaultExpirationPolicy = defaultExpirationPolicy;
        mBorrowTimeoutSeconds = borrowTimeoutSeconds;
        // A non-fair semaphore, so a waiting borrower is not guaranteed to be served in arrival
        // order.
        mBorrowPermits = new Semaphore(maxInUse, false);
        // The first maintenance run is delayed by one full interval, and a run that throws cancels
        // all later runs.
        mMaintenanceFuture = scheduler.scheduleWithFixedDelay(new Runnable()
        {
            @Override
            public void run()
            {
                doMaintenance();
            }
        }, maintenanceIntervalSeconds, maintenanceIntervalSeconds, TimeUnit.SECONDS);
        mLogger.info("Initialized connection pool '{}'", mPoolName);
    }

    @Override
    public String getPoolName()
    {
        return mPoolName;
    }

    @Override
    public IConnectionFactory getFactory()
    {
        return mFactory;
    }

    @Override
    public IConnectionSelector getSelector()
    {
        return mSelector;
    }

    @Override
    public IExpirationPolicy getDefaultExpirationPolicy()
    {
        return mDefaultExpirationPolicy;
    }

    @Override
    public boolean isShutdown()
    {
        return mShutdown.get();
    }

    @Override
    public IPooledConnection borrow(Map<String, Object> parameters)
                    throws WAStorageException
    {
        assertNotShutdown();

        mLogger.debug("borrow() called on pool '{}' with parameters {}", mPoolName, parameters);

        try
        {
            // Obtain a permit to borrow a connection.
            if (!mBorrowPermits.tryAcquire(mBorrowTimeoutSeconds, TimeUnit.SECONDS))
            {
                mLogger.error("A permit could not be acquired to borrow a connection "
                                + "from pool '{}' before the timeout ({} seconds) elapsed.",
                                mPoolName, mBorrowTimeoutSeconds);
                throw new WAStorageException.ConnectionBorrowTimeout();
            }
        }
        catch (InterruptedException ex)
        {
            mLogger.error("An interrupted occured while acquiring a permit to borrow a "
                            + "connection from pool '{}'", mPoolName);
            throw new WAStorageException.ConnectionBorrowInterrupted(ex);
        }
        // After this point, any failure must ensure the permit is returned.
        boolean borrowed = false;
        // From here the permit belongs to this call until a connection is handed out; every exit
        // without a connection must release it.
        try
        {
            // Try to select from the pool.
            DefaultConnection conn = selectFromPool(parameters);
            if (null == conn)
            {
                // Create a new connection.
                mLogger.debug("borrow() is creating new connection");
                // The new connection is already marked in use, so no other thread can select it
                // between its add to the queue and its return.
                conn = new DefaultConnection(mFactory.create(parameters), parameters, this);
                if (!conn.isInUse()) throw new IllegalStateException("Expected connection to be in use");
                // The connection is allocated. Add it to the pool.
                mConnections.add(conn);
                mCreationCount.incrementAndGet();
            }
            else
            {
                mReuseCount.incrementAndGet();
            }

            // Perform any preparation necessary for client use.
            boolean prepared = false;
            try
            {
                mSelector.prepareForBorrow(conn);
                prepared = true;
            }
            finally
            {
                if (!prepared)
                {
                    mConnections.remove(conn);
                    try
                    {
                        conn.close();
                    }
                    catch (Exception ex)
                    {
                        mLogger.warn("An exception was encountered while closing connection #{}: {}",
                                        Integer.toHexString(System.identityHashCode(conn)), ex.getMessage());
                    }
                }
            }

            mLogger.debug("borrow() is returning connection " + "#{}",
                            Integer.toHexString(System.identityHashCode(conn)));

            borrowed = true;

            return conn;
        }
        finally
        {
            if (!borrowed)
            {
                mBorrowPermits.release();
            }
        }
    }

    /**
     * Candidates are claimed through casInUse before removal, so a borrower can never receive a
     * connection that is being closed.
     */
    private void doMaintenance()
    {
        // Exceptions propagating out of this method would stop the scheduled
        // maintenance.

        if (isShutdown()) return;

        mLogger.debug("doMaintenance() called on pool '{}'", mPoolName);

        final LinkedList<DefaultConnection> invalidConnections = new LinkedList<DefaultConnection>();
        final LinkedList<DefaultConnection> expiredConnections = new LinkedList<DefaultConnection>();

        for (DefaultConnection conn : mConnections)
        {
            // Check for connection expiration.
            IExpirationPolicy policy = conn.getExpirationPolicy();
            if (null == policy) policy = getDefaultExpirationPolicy();
            if (null != policy && policy.isExpired(conn))
            {
                // This connection has expired according to the expiration
                // policy.
                if (conn.casInUse(false, true))
                {
                    // The connection is currently available. Mark it as in-use
                    // to prevent others from obtaining the connection, then
                    // mark it for removal from the pool.
                    mLogger.info("Marking expired connection #{} for removal",
                                    Integer.toHexString(System.identityHashCode(conn)));
                    expiredConnections.add(conn);
                    continue;
                }
                else
                {
                    // The connection is currently in use.
                    mLogger.debug("Expired connection #{} is still in use",
                                    Integer.toHexString(System.identityHashCode(conn)));
                }
            }

            // Check the connection to see if it is still valid.

            boolean wasValidated = false;
            boolean isValid = true;
            // Claiming the connection first meets validate(), which throws unless the connection
            // is in use, and keeps borrowers away during the check.
            if (conn.casInUse(false, true))
            {
                // The connection is currently available. Mark as in-use
                // and begin validation.
                try
                {
                    wasValidated = true;
                    isValid = conn.validate();
                }
                catch (Exception ex)
                {
                    mLogger.warn("An exception was encountered while validating connection #{}: {}",
                                    Integer.toHexString(System.identityHashCode(conn)), ex.getMessage());
                    isValid = false;
                }
                finally
                {
                    // The connection is released before the invalid check below, so a borrower can
                    // take it in between; the second claim fails in that case.
                    conn.casInUse(true, false);
                }
            }

            if (wasValidated && !isValid)
            {
                // The connection is invalid. Mark it for later removal.
                if (conn.casInUse(false, true))
                {
                    mLogger.info("Marking invalid connection #{} for removal",
                                    Integer.toHexString(System.identityHashCode(conn)));
                    invalidConnections.add(conn);
                    continue;
                }
                else
                {
                    // The connection is currently in use.
                    mLogger.debug("Invalid connection #{} is still in use",
                                    Integer.toHexString(System.identityHashCode(conn)));
                }
            }
        }

        for (DefaultConnection conn : invalidConnections)
        {
            mLogger.info("Removing invalid connection #{}", Integer.toHexString(System.identityHashCode(conn)));
            mConnections.remove(conn);
            mInvalidCount.incrementAndGet();
            if (!conn.isClosed())
            {
                try
                {
                    // The connection is still marked in use here, so close() does not throw
                    // because of the borrowed-state check.
                    conn.close();
                }
                catch (Exception ex)
                {
                    mLogger.warn("An exception was encountered while closing connection #{}: {}",
                                    Integer.toHexString(System.identityHashCode(conn)), ex.getMessage());
                }
            }
        }

        for (DefaultConnection conn : expiredConnections)
        {
            mLogger.info("Removing expired connection #{}", Integer.toHexString(System.identityHashCode(conn)));
            mConnections.remove(conn);
            mExpiredCount.incrementAndGet();
            if (!conn.isClosed())
            {
                try
                {
                    conn.close();
                }
                catch (Exception ex)
                {
                    mLogger.warn("An exception was encountered while closing connection #{}: {}",
                                    Integer.toHexString(System.identityHashCode(conn)), ex.getMessage());
                }
            }
        }
    }

    /**
     * Returns a connection already claimed as in use, or null if none is idle, compatible and
     * valid; claimed invalid connections are removed and closed.
     */
    private DefaultConnection selectFromPool(Map<String, Object> parameters)
    {
        final LinkedList<DefaultConnection> invalidConnections = new LinkedList<DefaultConnection>();
        DefaultConnection selected = null;
        for (DefaultConnection conn : mConnections)
        {
            final String connHash = Integer.toHexString(System.identityHashCode(conn));
            mLogger.debug("Attempting to select connection #{}", connHash);

            if (conn.isInUse())
            {
                // This connection is currently in use.
                mLogger.debug("Selection failed: connection #{} is in use", connHash);
                continue;
            }

            // The compatibility test runs before the claim, so a connection another thread claims
            // in the meantime is skipped by the failed compare-and-set.
            if (!mSelector.canSelect(conn, parameters))
            {
                // This connection is not compatible.
                mLogger.debug("Selection failed: connection #{} is not compatible", connHash);
                continue;
            }

            // Attempt to obtain this connection for use.
            if (!conn.casInUse(false, true))
            {
                // Another thread was able to obtain this connection.
                mLogger.debug("Selection failed: connection #{} was in use", connHash);
                continue;
            }

            // Attempt to validate the connection.
            boolean isValid;
            try
            {
                isValid = conn.validate();
            }
            catch (Exception ex)
            {
                mLogger.warn("An exception was encountered while validating connection #{}: {}",
                                connHash, ex.getMessage());
                isValid = false;
            }
            if (isValid)
            {
                // This connection is compatible and valid.
                selected = conn;
                mLogger.debug("Selection succeeded with connection #{}", connHash);
                break;
            }
            else
            {
                // This connection is compatible but invalid.
                mLogger.debug("Selection failed: connection #{} is invalid", connHash);
                invalidConnections.add(conn);
            }
        }
        for (DefaultConnection conn : invalidConnections)
        {
            mLogger.info("Removing invalid connection #{}", Integer.toHexString(System.identityHashCode(conn)));
            mConnections.remove(conn);
            mInvalidCount.incrementAndGet();
            if (!conn.isClosed())
            {
                try
                {
                    conn.close();
                }
                catch (Exception ex)
                {
                    mLogger.warn("An exception was encountered while closing connection #{}: {}",
                                    Integer.toHexString(System.identityHashCode(conn)), ex.getMessage());
                }
            }
        }
        return selected;
    }

    void returnToPool(DefaultConnection conn)
    {
        assertNotShutdown();
        // Compares identity, so a connection from any other pool instance is rejected even if it
        // has the same settings.
        if (this != conn.getConnectionPool())
        {
            throw new IllegalArgumentException("Connection does not belong to this pool.");
        }

        mLogger.debug("Returning connection #{}", Integer.toHexString(System.identityHashCode(conn)));

        boolean isValid = false;

        try
        {
            if (conn.validate())
            {
                try
                {
                    // Perform any preparations before returning the connection.
                    mSelector.prepareForReturn(conn);

                    // Attempt to mark the connection as returned.
                    if (!conn.casInUse(true, false))
                    {
                        // This connection was not borrowed.
                        throw new IllegalArgumentException("Connection was not borrowed.");
                    }
                    // The connection was successfully returned. Mark connection
                    // as checked back into the pool.
                    isValid = true;
                }
                catch (Exception ex)
                {
                    mLogger.warn("An exception was encountered while preparing connection #{} to be returned: {}",
                                    Integer.toHexString(System.identityHashCode(conn)), ex.getMessage());
                }
            }

            if (!isValid)
            {
                // The connection was invalid. Remove from the pool.
                mLogger.warn("Removing invalid connection #{}", Integer.toHexString(System.identityHashCode(conn)));
                mConnections.remove(conn);
                mInvalidCount.incrementAndGet();
                if (!conn.isClosed())
                {
                    try
                    {
                        conn.close();
                    }
                    catch (Exception ex)
                    {
                        mLogger.warn("An exception was encountered while closing connection #{}: {}",
                                        Integer.toHexString(System.identityHashCode(conn)), ex.getMessage());
                    }
                }
            }
        }
        finally
        {
            // The connection has been returned to the pool, either as a valid
            // connection, or as an invalid connection that has been removed.
            // Either way, signal that the borrow permit can be returned.
            mBorrowPermits.release();
        }
    }

    @Override
    public void shutdown()
    {
        // The compare-and-set makes shutdown run once; later calls do nothing.
        if (mShutdown.compareAndSet(false, true))
        {
            mLogger.info("Shutting down connection pool '{}'", mPoolName);

            // Cancel future maintenance iterations.
            mMaintenanceFuture.cancel(false);

            // Close all of the connections in the pool.
            for (DefaultConnection conn : mConnections)
            {
                try
                {
                    if (!conn.isClosed())
                    {
                        // close() throws unless the connection is in use, so idle connections are
                        // claimed first; connections still on loan are closed underneath their
                        // borrowers.
                        if (!conn.isInUse()) conn.casInUse(false, true);
                        conn.close();
                    }
                }
                catch (Throwable ex)
                {
                    mLogger.warn("An exception was encountered while closing connection #{}: {}",
                                    Integer.toHexString(System.identityHashCode(conn)), ex.getMessage());
                }
            }
            // Borrowed connections returned after this point meet assertNotShutdown and throw, so
            // their permits are never released.
            mConnections.clear();
        }
    }

    @Override
    public int getActiveInUseCount()
    {
        // Intentionally calculated because this method is not expected to be
        // called frequently.
        int count = 0;
        for (IPooledConnection conn : mConnections)
        {
            if (conn.isInUse()) count++;
        }
        return count;
    }

    @Override
    public int getActiveIdleCount()
    {
        // Intentionally calculated because this method is not expected to be
        // called frequently.
        int count = 0;
        for (IPooledConnection conn : mConnections)
        {
            if (!conn.isInUse()) count++;
        }
        return count;
    }

    @Override
    public int getActiveCount()
    {
        return mConnections.size();
    }

    @Override
    public long getCreationCount()
    {
        return mCreationCount.get();
    }

    @Override
    public long getReuseCount()
    {
        return mReuseCount.get();
    }

    @Override
    public long getInvalidCount()
    {
        return mInvalidCount.get();
    }

    @Override
    public long getExpiredCount()
    {
        return mExpiredCount.get();
    }

    private void assertNotShutdown()
    {
        if (mShutdown.get())
        {
            throw new IllegalStateException("Pool was shutdown");
        }
    }
}
