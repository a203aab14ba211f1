package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.CacheException;
import com.ibm.norbevia.pdc.CacheMap;
import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.SessionContext;

import java.util.List;
import java.util.logging.Level;

/**
 * Scratch pad representing a private working data set; it is a temporary buffered thread-specific working set.
 * <p>
 * This scratch pad will contain the changes made to the cache within transactions
 */
public class PDCSession extends AbstractCountersSession {

    /**
     * Only ever returned by getPDCGrid; the map name list is delegated to this grid.
     */
    private PDCGrid owner;
    private TransactionCache cache;
    private PDCBackend backend;
    /**
     * Set by beginImpl and cleared by commitImpl and rollbackImpl; isTransactionActive reports it
     * directly.
     */
    private boolean inTransaction;
    private SessionContext sessionContext;

    /**
     * Internal constructor to assemble the scratch pad session objects. Internal
     * use only
     * 
     * @param owner
     *            The grid which instantiated this scratch pad
     * @param sessionContext
     *            The context of this session
     * @param cache
     *            The scratch pad cache to use within the transactions
     * @param server
     *            The back end to use to retrieve values not currently cached by
     *            this session
     */
    public PDCSession(PDCGrid owner, SessionContext sessionContext, TransactionCache cache, PDCBackend server) {
        // The cache and backend are stored as given, so a cache passed in here may be shared with
        // other holders.
        this.owner = owner;
        this.sessionContext = sessionContext;
        this.cache = cache;
        backend = server;
    }

    /**
     * Alternative constructor that creates a new cache for each scratch pad (creates one map for each map obtained)
     * 
     * @param owner
     *            The grid which instantiated this scratch pad
     * @param sessionContext
     *            The context of this session
     * @param reader
     *            The back end to use to retrieve values not currently cached by
     *            this session
     */
    public PDCSession(PDCGrid owner, SessionContext sessionContext, PDCBackend reader) {
        // Each session built this way gets its own TransactionCache, so first reads and recorded
        // writes are never seen by other sessions.
        this(owner, sessionContext, new TransactionCache(reader), reader);
    }

    @Override
    public void beginImpl() throws CacheException {
        // Nesting is refused: a second begin fails until the current transaction is committed or
        // rolled back.
        if (isTransactionActive()) {
            throw PDCLogging.logAndReturnException(PDCLogging.PDC_ERROR, Level.WARNING, new TransactionAlreadyActiveException(
                    "Transaction is already active."));
        }

        // Resetting drops first reads and writes left from any earlier transaction, so every
        // transaction starts from an empty working set.
        inTransaction = true;
        cache.resetMaps();
    }

    @Override
    public void commitImpl() throws CacheException {
        // Calling commit without begin fails instead of silently doing nothing.
        if (!isTransactionActive()) {
            throw PDCLogging.logAndReturnException(PDCLogging.PDC_ERROR, Level.WARNING, new NoActiveTransactionException(
                    "commit must be called in a transaction"));
        }

        // The flag is cleared before the backend call, so a failed commit still ends the
        // transaction and a new begin is allowed.
        inTransaction = false;

        // A transaction that only read values never reaches the backend.
        if (cache.hasMapChanges()) {
            try {
                backend.commit(this, cache.getMapChanges());
            } catch (PDCBackendException e) {
                // A backend failure reaches the caller as a TransactionException that keeps the
                // backend exception as its cause.
                throw PDCLogging.logAndReturnException(PDCLogging.PDC_ERROR, Level.INFO, new TransactionException("Commit failed", e));
            }
        }
    }

    @Override
    public CacheMap getMap(String mapName) throws CacheException {
        if (mapName == null) {
            throw PDCLogging.logAndReturnException(PDCLogging.PDC_ERROR, Level.WARNING, new NullPointerException(
                    "The mapName argument cannot be null."));
        }

        // The cache creates the map on first request, so any non-null name is accepted, even one
        // not known to the grid.
        return cache.getTransactionCacheMap(mapName, this);
    }

    @Override
    public boolean isTransactionActive() {
        return inTransaction;
    }

    @Override
    public void rollbackImpl() throws CacheException {
        // As with commit, rollback needs an active transaction.
        if (!isTransactionActive()) {
            throw PDCLogging.logAndReturnException(PDCLogging.PDC_ERROR, Level.WARNING, new NoActiveTransactionException(
                    "rollback must be called in a transaction"));
        }

        inTransaction = false;
        // Rolling back only discards the local working set; nothing was sent to the backend during
        // the transaction.
        cache.resetMaps();
    }

    @Override
    public PDCGrid getPDCGrid() {
        return owner;
    }

    @Override
    public List<String> getMapNames() {
        return getPDCGrid().getMapNames();
    }

    @Override
    public SessionContext getSessionContext() {
        return sessionContext;
    }
}
