/*
 * Stores, reads and removes Passport objects in a map named PassportMap inside the grid named
 * CAM_Grid, reached through the WebSphere eXtreme Scale client API. Either constructor path ends
 * in the private initialize, which connects to the catalog and keeps one Session and its
 * ObjectMap; get, put and remove all share them. These three methods are synchronized, and each
 * runs in its own begin/commit transaction. Failures in them are logged and swallowed rather than
 * thrown.
 */
package com.ibm.norbevia.camaaa.internal.auth;

import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContextImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.logging.Logger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLogger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLoggerImpl;
import com.ibm.websphere.objectgrid.ClientClusterContext;
import com.ibm.websphere.objectgrid.ObjectGrid;
import com.ibm.websphere.objectgrid.ObjectGridException;
import com.ibm.websphere.objectgrid.ObjectGridManager;
import com.ibm.websphere.objectgrid.ObjectGridManagerFactory;
import com.ibm.websphere.objectgrid.ObjectMap;
import com.ibm.websphere.objectgrid.Session;
import com.ibm.websphere.objectgrid.security.config.ClientSecurityConfiguration;

import java.util.Iterator;

/**
 * Wrapper to the WXS APIs.
 */

public class WXSWrapper implements ReplicatedPassportCache {
	/**
	 * XPath into the configuration that finds the catalogServerBootstrap value nested under the
	 * advancedProperties parameter. Elements are matched by local-name(), so namespace prefixes in
	 * the configuration do not affect the match.
	 */
	private static final String CATALOG_SERVER_ADDRESSES = "./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']/*[local-name()='parameter'][@name=\"catalogServerBootstrap\"]/*[local-name()='value']/text()";

    private static final String INITIALIZE_METHODNAME = "initialize";
    private static final String TRACE_CAM_AAA_SRVC_WXS = "Trace.CAM.AAA.SRVC.WXS";


    // WXS related objects
    private ObjectMap objectMap;
    /**
     * Set only by the private initialize, together with objectMap, so either initializing
     * constructor or initialize(Configuration) must run before get, put or remove is called.
     */
    private Session session;

    // Tracelogger
    private TraceLogger traceLogger;

    // Logging Context
    private LogContext logContext;

    /**
     * Connects at once, so the caller can supply its own grid manager and trace logger; a null
     * logger is replaced inside initialize.
     */
    WXSWrapper(ObjectGridManager ogMgr, String catalogServerBootstrap, TraceLogger theTraceLogger) throws SoapFaultException {
    	initialize(ogMgr, catalogServerBootstrap, theTraceLogger);
    }
    /**
     * Leaves every field unset, so initialize(Configuration) must be called before the cache is
     * used.
     */
    WXSWrapper() throws SoapFaultException {
    	
    }

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.auth.ReplicatedPassportCache#get(java.lang.String)
	 */
	@Override
	public synchronized Passport get(String passportID) {
		Passport thePassport = null;
		// A null ID returns null without touching the grid.
		if(passportID != null) {
			try {
				// Each read runs in its own transaction on the single shared session, so
				// concurrent callers on one instance are serialized on that session.
				session.begin();
				thePassport = (Passport) objectMap.get(passportID);
				session.commit();
			} catch (Exception e) {
	            // The failure is logged at LEVEL4 and not rethrown, so the caller gets null, the
	            // same result as a missing entry.
	            LogData theLogData = traceLogger.getLogData();
	            theLogData.setException(e);
	            traceLogger.resultReceive(logContext, ComponentImpl.getInstance(), Logger.LEVEL4, theLogData);
			} finally {
				// If begin succeeded but get or commit threw, the transaction is still open, and
				// rolling it back here frees the shared session for the next call. Errors from the
				// rollback itself are ignored.
				try {
					if (session.isTransactionActive()) {
						session.rollback();
					}
				}
				catch (Exception e) {
				}
			}
		}
        return thePassport;
	}

    private void initialize(ObjectGridManager ogMgr, String catalogServerBootstrap, TraceLogger theTraceLogger) throws SoapFaultException {
        // With no logger supplied, one is built on the Trace.CAM.AAA.SRVC.WXS category.
        if (theTraceLogger == null) {
            LogTypedLogger ipfLogger = LogTypedLogger.getInstance(TRACE_CAM_AAA_SRVC_WXS, LogTraceIndication.class);
            traceLogger = new TraceLoggerImpl(ipfLogger);
        } else {
            traceLogger = theTraceLogger;
        }
        logContext = new LogContextImpl(null, null, 1, null);
        try {
            // Connects without a client security configuration, then looks up the grid and opens
            // the one session that every map operation later uses.
            ClientClusterContext ccc = ogMgr.connect(catalogServerBootstrap, (ClientSecurityConfiguration) null, null);
            ObjectGrid og = ogMgr.getObjectGrid(ccc, "CAM_Grid");
            session = og.getSession();
            objectMap = session.getMap("PassportMap");
        } catch (ObjectGridException e) {
            // Grid errors are rethrown as FunctionCallFailedException, naming this class and the
            // initialize method.
            throw new FunctionCallFailedException(WXSWrapper.class.toString(), INITIALIZE_METHODNAME, e);
        }
    }

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.auth.ReplicatedPassportCache#put(java.lang.String, com.ibm.cognos.camaaa.internal.auth.Passport)
	 */
	@Override
	public synchronized void put(String passportID, Passport thePassport) {
		// Only the ID is checked; a null passport is handed to the map as it is.
		if(passportID != null) {
			try {
				session.begin();
		        objectMap.put(passportID, thePassport);
		        session.commit();
			} catch (Exception e) {
	            LogData theLogData = traceLogger.getLogData();
	            theLogData.setException(e);
	            // As in get, the error is only logged, so the caller cannot tell that the write
	            // failed.
	            traceLogger.resultReceive(logContext, ComponentImpl.getInstance(), Logger.LEVEL4, theLogData);
			} finally {
				try {
					if (session.isTransactionActive()) {
						session.rollback();
					}
				}
				catch (Exception e) {
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.auth.ReplicatedPassportCache#remove(java.lang.String)
	 */
	@Override
	public synchronized Passport remove(String passportID) {
		Passport thePassport = null;
		if(passportID != null) {
			try {
				session.begin();
				// Returns the removed passport, or null when there was no entry or the operation
				// failed.
				thePassport = (Passport) objectMap.remove(passportID);
				session.commit();
			} catch (Exception e) {
	            LogData theLogData = traceLogger.getLogData();
	            theLogData.setException(e);
	            traceLogger.resultReceive(logContext, ComponentImpl.getInstance(), Logger.LEVEL4, theLogData);
			} finally {
				try {
					if (session.isTransactionActive()) {
						session.rollback();
					}
				}
				catch (Exception e) {
				}
			}
		}
        return thePassport;
	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.auth.ReplicatedPassportCache#initialize(com.ibm.cognos.camaaa.internal.common.config.Configuration)
	 */
	@Override
	public void initialize(Configuration theConfiguration) throws SoapFaultException {
		// The value is optional and defaults to null when the parameter is absent.
		String catalogServerBootstrap = theConfiguration.getOptionalValue(CATALOG_SERVER_ADDRESSES, null);
		ObjectGridManager ogMgr = ObjectGridManagerFactory.getObjectGridManager();
        initialize(ogMgr, catalogServerBootstrap, null);
	}

	@Override
	public Iterator<Object> getPassportIDs() {
		// Does not read the grid; the returned iterator is always the shared empty one.
		return ReplicatedPassportCache.EMPTY_ITERATOR;
	}
}
