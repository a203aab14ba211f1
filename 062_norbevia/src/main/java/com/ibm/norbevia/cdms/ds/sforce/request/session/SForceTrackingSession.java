/*
 * Wraps another session so that each API call reaching the service is counted against concurrency
 * limits. The five data calls share one pattern. First, startRequest registers the call with
 * SForceAPIRequestTracker under the wrapped session's organization and connection keys and limits.
 * Then the wrapped session does the work. Finally, a finally block hands the request id back
 * through closeRequest, so the slot is released whether the call returns or throws. Keys, limits
 * and the session key are read straight from the wrapped session without tracking.
 */
package com.ibm.norbevia.cdms.ds.sforce.request.session;

import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTable;
import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTableInfo;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceAPIRequestTracker;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceResultSet;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResult;
import com.sforce.ws.ConnectionException;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SForceTrackingSession implements ISForceSession
{
    private static final Logger logger = LoggerFactory.getLogger(SForceTrackingSession.class);

    /**
     * The delegate for every method. This wrapper holds no other state, so the tracker keys it
     * reports always match the wrapped session.
     */
    ISForceSession session;

    public SForceTrackingSession(ISForceSession session)
    {
        this.session = session;
    }

    public SForceSessionKey getSessionkey()
    {
        return session.getSessionkey();
    }

    public SForceTableInfo getTableMetadata(String tablename) throws SForceAPIException, ConnectionException
    {
        // Stays -1 if startRequest throws, so the finally block below does not close a request
        // that was never opened.
        long requestId = -1;
        try
        {
            requestId = startRequest(false);
            if (logger.isDebugEnabled())
                logger.debug("Call get tables requestId " + requestId);
            // The return value is computed first. The finally block then closes the request before
            // the caller receives the value.
            return session.getTableMetadata(tablename);
        }
        finally
        {
            if (requestId != -1)
            {
                if (logger.isDebugEnabled())
                    logger.debug("Call get tables completed successfully " + requestId);
                closeRequest(requestId);
            }
        }
    }
    public SForceTable[] getTables() throws SForceAPIException, ConnectionException
    {
        long requestId = -1;
        try
        {
            requestId = startRequest(false);
            if (logger.isDebugEnabled())
                logger.debug("Call get tables requestId " + requestId);
            return session.getTables();
        }
        finally
        {
            if (requestId != -1)
            {
                if (logger.isDebugEnabled())
                    logger.debug("Call get tables completed successfully " + requestId);
                closeRequest(requestId);
            }
        }
    }

    public HashMap<String, SForceTableInfo> getTablesMetadata(String[] tablenames) throws SForceAPIException, ConnectionException
    {
        long requestId = -1;
        try
        {
            requestId = startRequest(false);
            if (logger.isDebugEnabled())
                logger.debug("Call get tables metdata requestId " + requestId);
            return session.getTablesMetadata(tablenames);
        }
        finally
        {
            if (requestId != -1)
            {
                if (logger.isDebugEnabled())
                    logger.debug("Call get tables metdata completed successfully " + requestId);
                closeRequest(requestId);
            }
        }
    }

    public SForceResultSet query(String query, boolean fetchBatchList) throws SForceAPIException
    {
        long requestId = -1;
        try
        {
            // Any batches the wrapped query fetches while fetchBatchList is true run inside this
            // one tracked request.
            requestId = startRequest(false);
            if (logger.isDebugEnabled())
                logger.debug("Call query requestId " + requestId);
            return session.query(query, fetchBatchList);
        }
        finally
        {
            if (requestId != -1)
            {
                if (logger.isDebugEnabled())
                    logger.debug("Call query completed successfully " + requestId);
                closeRequest(requestId);
            }
        }
    }

    public ISForceQueryResult queryMore(String queryLocator) throws SForceAPIException
    {
        long requestId = -1;
        try
        {
            // Each locator page is its own tracked request, opened and closed around this single
            // call.
            requestId = startRequest(false);
            if (logger.isDebugEnabled())
                logger.debug("Call querymore requestId " + requestId);
            return session.queryMore(queryLocator);
        }
        finally
        {
            if (requestId != -1)
            {
                if (logger.isDebugEnabled())
                    logger.debug("Call query more completed successfully " + requestId);
                closeRequest(requestId);
            }
        }
    }

    /**
     * Every caller in this class passes false for getUserLevelLock. Both limits are fetched from
     * the wrapped session on each call, not cached.
     */
    private long startRequest(boolean getUserLevelLock)
    {
        long requestId = SForceAPIRequestTracker.startRequest(getOrganizationKey(), getConnectionKey(), getUserLevelLock,
            getConcurrentCallsLimit(), getUserConcurrentCallsLimit());
        return requestId;
    }

    public int getConcurrentCallsLimit()
    {
        return session.getConcurrentCallsLimit();
    }

    public int getUserConcurrentCallsLimit()
    {
        return session.getUserConcurrentCallsLimit();
    }

    public String getConnectionKey()
    {
        return session.getConnectionKey();
    }

    public String getOrganizationKey()
    {
        return session.getOrganizationKey();
    }

    /**
     * Must use the same organization and connection keys that startRequest used, so the tracker
     * can match requestId. Both come from the wrapped session, so they agree as long as it returns
     * stable keys.
     */
    private void closeRequest(long requestId)
    {
        SForceAPIRequestTracker.closeRequest(getOrganizationKey(), getConnectionKey(), requestId);
    }
}
