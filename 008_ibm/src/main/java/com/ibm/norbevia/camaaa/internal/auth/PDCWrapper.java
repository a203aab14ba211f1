/*
 * Stores, fetches and removes passports by ID in a cache map obtained from a grid session,
 * wrapping each map call in its own transaction. The constructors only keep the grid builder and
 * trace logger; initialize builds the grid, opens the session, obtains the map and prepares a
 * trace logger and log context. get, put and remove follow one pattern: skip a null ID, begin,
 * call the map, commit, and in finally roll back any transaction still open. Exceptions thrown
 * inside their try blocks are traced at LEVEL4 rather than rethrown, so a failed get or remove
 * returns null, just like a missing entry.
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
import com.ibm.norbevia.pdc.CacheException;
import com.ibm.norbevia.pdc.CacheMap;
import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.Session;
import com.ibm.norbevia.pdc.SessionContext;
import com.ibm.norbevia.pdc.core.PDCGridBuilder;
import com.ibm.norbevia.pdc.core.PDCGridBuilderFinder;

import java.util.Iterator;

/**
 * Replicated passport cache backed by the PDC map "PassportMap" on grid "CAM_Grid". initialize
 * must run before get, put, remove or getPassportIDs, because session, cacheMap and logContext are
 * all null until then.
 */
public class PDCWrapper implements ReplicatedPassportCache {

    /**
     * Method name reported in FunctionCallFailedException when grid setup fails.
     */
    private static final String INITIALIZE_METHODNAME = "initialize";

    /**
     * Logger name for the default trace logger that initialize creates when none was supplied.
     */
    private static final String TRACE_CAM_AAA_SRVC_PDC = "Trace.CAM.AAA.SRVC.PDC";

    /**
     * Keyed by passport ID strings; values are cast to Passport on read.
     */
    private CacheMap cacheMap;

    /**
     * One session for the wrapper's lifetime; every get, put and remove begins and ends its
     * transaction on it.
     */
    private Session session;

    /**
     * May be null after construction; initialize then replaces it with a TraceLoggerImpl.
     */
    private TraceLogger traceLogger;

    /**
     * Context attached to every trace record; built in initialize with only the third argument
     * set, to 1.
     */
    private LogContext logContext;

    /**
     * Kept from the constructor so that the public initialize(Configuration) can pass it to the
     * private initialize.
     */
    private PDCGridBuilder gridBuilder;

    PDCWrapper() throws SoapFaultException {
        // A null trace logger makes initialize create the default one.
        this(new PDCGridBuilderFinder().findBuilder(), null);
    }

    /**
     * Builds nothing here; the grid, session and map are created only when initialize runs.
     */
    PDCWrapper(PDCGridBuilder aBuilder, TraceLogger aTraceLogger) {
        this.gridBuilder = aBuilder;
        this.traceLogger = aTraceLogger;
    }

    /**
     * @see com.ibm.cognos.camaaa.internal.auth.ReplicatedPassportCache#get(String)
     */
    @Override
    public Passport get(String passportID) {
        // Stays null for a null ID, a miss, or any failure inside the try.
        Passport thePassport = null;
        
        if (passportID != null) {
            try {
                // Each operation runs in its own begin/commit transaction on the single shared
                // session.
                session.begin();
    
                // The map returns Object. A stored value that is not a Passport throws
                // ClassCastException inside the try, so it is traced, commit is skipped and
                // finally rolls back.
                thePassport = (Passport) cacheMap.get(passportID);
    
                session.commit();           
            } catch (Exception e) {
                // A fresh LogData from the trace logger carries the exception, logged at LEVEL4
                // with the shared log context.
                LogData theLogData = traceLogger.getLogData();
                theLogData.setException(e);
                traceLogger
                        .resultReceive(logContext, ComponentImpl.getInstance(), Logger.LEVEL4,
                                theLogData);
            } finally {
                // Commit was not reached, so the open transaction is rolled back here; otherwise
                // the next begin would find it still active.
                if (session.isTransactionActive()) {
                    quietRollback();
                }
            }        
        }
        
        return thePassport;
    }

    /**
     * Called only from the finally blocks, and only while a transaction is still active.
     */
    private void quietRollback() {
        // A rollback failure is ignored so that it cannot hide the original result.
        try {
            session.rollback(); 
        } catch (Exception e) {
        }
    }

    private void initialize(PDCGridBuilder theGridBuilder, TraceLogger theTraceLogger)
            throws SoapFaultException {
        // A caller-supplied logger takes precedence over the default one.
        if (theTraceLogger == null) {
            LogTypedLogger ipfLogger = LogTypedLogger.getInstance(TRACE_CAM_AAA_SRVC_PDC,
                    LogTraceIndication.class);
            this.traceLogger = new TraceLoggerImpl(ipfLogger);
        } else {
            this.traceLogger = theTraceLogger;
        }

        logContext = new LogContextImpl(null, null, Integer.valueOf(1), null);

        try {
            // A CacheException from any of these three steps is wrapped in
            // FunctionCallFailedException. Fields set before the failure stay set: if getMap
            // fails, session is assigned but cacheMap stays null.
            PDCGrid grid = theGridBuilder.buildPDCGrid("CAM_Grid");
            session = grid.getSession(new SessionContext());
            cacheMap = session.getMap("PassportMap");
        } catch (CacheException e) {
            throw new FunctionCallFailedException(PDCWrapper.class.toString(), INITIALIZE_METHODNAME, e);
        }
    }

    /**
     * @see com.ibm.cognos.camaaa.internal.auth.ReplicatedPassportCache#put(String,
     *      com.ibm.cognos.camaaa.internal.auth.Passport)
     */
    @Override
    public void put(String passportID, Passport thePassport) {
        // A null ID stores nothing and raises nothing.
        if (passportID != null) {
            try {
                session.begin();
    
                // If put or commit throws, the finally block rolls the transaction back, so
                // nothing is stored.
                cacheMap.put(passportID, thePassport);
    
                session.commit();
            } catch (Exception e) {
                LogData theLogData = traceLogger.getLogData();
                theLogData.setException(e);
                traceLogger
                        .resultReceive(logContext, ComponentImpl.getInstance(), Logger.LEVEL4,
                                theLogData);
            } finally {
                if (session.isTransactionActive()) {
                    quietRollback();
                }
            }
        }
    }

    /**
     * @see com.ibm.cognos.camaaa.internal.auth.ReplicatedPassportCache#remove(String)
     */
    @Override
    public Passport remove(String passportID) {
        Passport thePassport = null;
        
        if (passportID != null) {
            try {
                session.begin();
    
                // Returns the value that was mapped before removal, or null when there was none or
                // the call failed.
                thePassport = (Passport) cacheMap.remove(passportID);
    
                session.commit();
            } catch (Exception e) {
                LogData theLogData = traceLogger.getLogData();
                theLogData.setException(e);
                traceLogger
                        .resultReceive(logContext, ComponentImpl.getInstance(), Logger.LEVEL4,
                                theLogData);
            } finally {
                if (session.isTransactionActive()) {
                    quietRollback();
                }
            }        
        }
        
        return thePassport;        
    }

    /**
     * @see com.ibm.cognos.camaaa.internal.auth.ReplicatedPassportCache#initialize(com.ibm.cognos.camaaa.internal.common.config.Configuration)
     */
    @Override
    public void initialize(Configuration theConfiguration) throws SoapFaultException {
        // The Configuration argument is not used; the builder and logger come from the
        // constructor.
        initialize(gridBuilder, traceLogger);
    }

    /**
     * @see com.ibm.cognos.camaaa.internal.auth.ReplicatedPassportCache#getPassportIDs()
     */
    @Override
    public Iterator<Object> getPassportIDs() {
        // Unlike get, put and remove, key listing runs without begin and commit.
        try {
            return cacheMap.getKeys();
        } catch (CacheException e) {
            LogData theLogData = traceLogger.getLogData();
            theLogData.setException(e);
            traceLogger
                    .resultReceive(logContext, ComponentImpl.getInstance(), Logger.LEVEL4,
                            theLogData);
        }
        // A failure in key listing is traced and reported as having no keys.
        return ReplicatedPassportCache.EMPTY_ITERATOR;
    }
}
