package com.ibm.norbevia.cdms.ds.sforce.request.session;

import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;
import com.ibm.norbevia.cdms.ds.sforce.request.provider.ISForceProvider;
import com.sforce.ws.ConnectionException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Class to manage SFORCE sessions and re-use them for concurrent sessions.
 * 
 */

public class SForceSessionManager
{
    private static final Logger logger = LoggerFactory.getLogger(SForceSessionManager.class);

    private static Map<String, SForceSessionKey> sessionMap = new HashMap<String, SForceSessionKey>();

    private static ReadWriteLock globalSessionLock = new ReentrantReadWriteLock();

    /** 
     * Returns an instance of <code>ISForceSession</code> if available based on SForceConnectionParams.
     * 
     * @param connectionParams - <code>SForceConnectionParams</code> used to execute request.
     * @param provider - SFORCE provider used to log in and create the session.
     * @return <code>ISForceSession</code> session
     * @throws SForceAPIException
     * @see ISForceSession
     */
    public static ISForceSession getSession(SForceConnectionParams connectionParams, ISForceProvider provider) throws SForceAPIException
    {
        
        if (logger.isDebugEnabled())
        {
            logger.debug("retrieving session for " + connectionParams.toString());
        }
        
        SForceSessionKey sessionKey = null;

        SForceCredentials sforceCreds = new SForceCredentials(connectionParams, provider);

        // SSO sessions skip the shared map, so each call builds a key from its own password
        // string.
        if (sforceCreds.isSSO())
        {
            sessionKey = sforceCreds.getSessionKey();
        }
        else
        {
            Lock readLock = globalSessionLock.readLock();

            try
            {
                readLock.lock();
                sessionKey = sessionMap.get(connectionParams.getKey());
                
                /**
                 *  Change mode if current mode not found and retry.
                 */
                if ((null == sessionKey))
                {
                    // A session cached under the other REST mode is reused.
                    sessionKey = sessionMap.get(getOtherModeKey(connectionParams));
                }
                if (logger.isDebugEnabled())
                    logger.debug("Trying to reuse session for connection " + connectionParams.toString());
            }
            finally
            {
                readLock.unlock();
            }
            // The read lock is released before the write lock is taken, since
            // ReentrantReadWriteLock cannot upgrade a read lock.
            if (sessionKey == null)
            {
                if (logger.isDebugEnabled())
                    logger.debug("Creating new session for connection " + connectionParams.toString());
                Lock writeLock = globalSessionLock.writeLock();

                try
                {
                    writeLock.lock();

                    // Checks again under the write lock, because another thread may have logged in
                    // between the two locks, so only one login is stored per key.
                    if (!sessionMap.containsKey(connectionParams.getKey()))
                    {
                        // The login call runs while holding the write lock, so other lookups wait
                        // until it completes.
                        sessionKey = sforceCreds.getSessionKey();
                        sessionMap.put(connectionParams.getKey(), sessionKey);
                    }
                    else
                    {
                        sessionKey = sessionMap.get(connectionParams.getKey());

                    }
                }
                finally
                {
                    writeLock.unlock();
                }
            }
        }

        ISForceSession sforceSession = null;
        try {
            sforceSession = provider.createSession(connectionParams, sessionKey);
        } catch (ConnectionException e) {
            // Only the message is kept, and the ConnectionException cause is dropped.
            throw new SForceAPIException(e.getMessage());
        }
        // The wrap makes every API call on the returned session pass through request tracking.
        return  new SForceTrackingSession(sforceSession);
    }

    /** 
     * Invalidates an instance of <code>ISForceSession</code> with particular
     *  <code>SForceConnectionParams</code> and <code>SForceSessionKey</code>.
     * 
     * @param connectionParameters
     * @param sessionKey - <code>SForceSessionKey</code> session key object
     * @see SForceConnectionParams
     * @see SForceSessionKey
     */
    public static void invalidateSession(SForceConnectionParams connectionParameters, SForceSessionKey sessionKey)
    {
        Lock writeLock = globalSessionLock.writeLock();

        if (logger.isDebugEnabled())
            logger.debug("Trying to invalidate session for connection " + connectionParameters.toString());

        try
        {
            writeLock.lock();
            String mapKey = connectionParameters.getKey();
            SForceSessionKey currentSessionKey = sessionMap.get(mapKey);

            // A session reused from the other REST mode is stored under that mode's key.
            if ((currentSessionKey == null) || !currentSessionKey.equals(sessionKey))
            {
                mapKey = getOtherModeKey(connectionParameters);
                currentSessionKey = sessionMap.get(mapKey);
            }

            // Removes only when the stored key still matches, so a stale invalidate cannot drop a
            // newer session that another thread created.
            if ((currentSessionKey == null) || !currentSessionKey.equals(sessionKey))
            {
                if (logger.isDebugEnabled())
                    logger.debug("Session already invalidated by a separate thread " + connectionParameters.toString());
                return;
            }

            /**
             * Remove the existing map entry.
             */

            else
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Invalidating session for connection " + connectionParameters.toString());
                }
                sessionMap.remove(mapKey);
            }
        }
        finally
        {
            writeLock.unlock();
        }
    }

    /**
     * Returns the session map key of the same connection in the other REST mode. A copy is keyed
     * so that the caller's params are left as they are.
     */
    private static String getOtherModeKey(SForceConnectionParams connectionParams)
    {
        SForceConnectionParams otherParams = connectionParams.getCopy();
        otherParams.setRestEnabled(!connectionParams.isRestEnabled());
        return otherParams.getKey();
    }
}
