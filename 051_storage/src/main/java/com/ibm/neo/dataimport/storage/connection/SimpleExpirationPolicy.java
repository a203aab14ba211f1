package com.ibm.neo.dataimport.storage.connection;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The SimpleExpirationPolicy implements IExpirationPolicy and provides a simple
 * expiration policy that considers any connection to be expired after a certain
 * maximum amount of idle time has elapsed.
 *
 * This is thread-safe as IPooledConnection.idleTime() is thread-safe.
 *
 */
public class SimpleExpirationPolicy implements IExpirationPolicy
{
    private final int mMaxIdleTimeSeconds;
    private final Logger mLogger =
                    LoggerFactory.getLogger(SimpleExpirationPolicy.class);

    public SimpleExpirationPolicy(int maxIdleTimeSeconds)
    {
        mMaxIdleTimeSeconds = maxIdleTimeSeconds;
    }

    @Override
    public boolean isExpired(IPooledConnection connection)
    {
        // Borrowed connections report zero idle time, so only connections sitting in the pool can
        // expire.
        final long idleTimeMillis = connection.idleTime();
        final boolean expired =
                        (idleTimeMillis > TimeUnit.SECONDS
                                        .toMillis(mMaxIdleTimeSeconds));
        if (expired)
        {
            mLogger.info("Connection #{} has expired due to inactivity (idle for {} ms)",
                            Integer.toHexString(
                                            System.identityHashCode(connection)),
                            idleTimeMillis);
        }
        return expired;
    }
}
