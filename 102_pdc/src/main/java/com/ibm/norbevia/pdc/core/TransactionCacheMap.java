package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.CacheException;
import com.ibm.norbevia.pdc.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * TransactionCacheMap handles a set of Value instances and implements an
 * interface based on the CacheMap interface to transactionally handle cache
 * maps.
 * <p>
 * This class implements a map like interface, usually internally used by
 * TransactionCache
 */
public class TransactionCacheMap extends AbstractCountersCacheMap implements MapChange {
    
    /**
     * This private data member holds the values read by this cmMap in the
     * course of the
     * transaction keys are the object keys of the cache map keyed by these same
     * objects keys
     */
    private Map<Object, FirstReadValue> firstReadValues;

    /**
     * This private data member holds the last operation that occured on the
     * data for this transaction cmMap
     */
    private Map<Object, WriteOperation> lastWriteOperations;

    /**
     * Reference to the backend to use for retrieving unknown keys
     */
    private PDCBackend backend;

    /**
     * Ref to the Session which owns the TransactionCacheMap instance.
     */
    private Session parent;

    /**
     * The actual name of the cache map that the TransactionCacheMap instance
     * represents.
     */
    private String mapId;

    /**
     * This constructor accepts required init parameters and sets data members
     * to reflect this item
     * 
     * @param mapId
     *            The name of the master cmMap this transaction cmMap will
     *            be used for
     * @param parent
     *            The parent owner of this transaction cmMap instance
     * @param backend
     *            The cache backend used to retrieve nonlocal entries
     */
    public TransactionCacheMap(String mapId, Session parent, PDCBackend backend) {
        // mapId is the name the backend sees for get and clear calls.
        this.mapId = mapId;
        this.backend = backend;
        this.parent = parent;

        // Holds only the first value read per key, including a null for an absent key, so later
        // reads in the transaction return the same result.
        firstReadValues = new HashMap<Object, FirstReadValue>();
        // Only the latest write per key is kept; a later put or remove replaces the earlier one.
        lastWriteOperations = new HashMap<Object, WriteOperation>();
    }

    /**
     * This method allows the user to clear the internal entries storage
     */
    public void reset() {
        this.firstReadValues.clear();
        this.lastWriteOperations.clear();

        PDCLogging.PDC_DEBUG.fine("Transaction Cache Map reset.");
    }

    /**
     * This method allows the user to check whether operations were recorded
     * for a transaction
     * 
     * @return boolean True when the lastWriteOperations HashMap is not empty.
     */
    @Override
    public boolean hasWriteOperations() {
        return !lastWriteOperations.isEmpty();
    }

    /**
     * This method allows the user to get all the recorded operations for a
     * transaction
     * 
     * @return List A list of WriteOperation instances representing the
     *         operation that has occured in the course of the transaction on
     *         the working data space
     */
    @Override
    public List<WriteOperation> getWriteOperations() {
        // Returns a copy, so callers may change the list without affecting the recorded writes.
        return new ArrayList<WriteOperation>(lastWriteOperations.values());
    }

    @Override
    public void clearImpl() throws CacheException, TransactionAlreadyActiveException {
        // Clear goes straight to the backend and skips the working set, so it is only allowed
        // outside a transaction.
        if (parent.isTransactionActive()) {
            throw new TransactionAlreadyActiveException("Cannot call clear() in a transaction.");
        }

        try {
            backend.clear(parent, this.getName());
        } catch (PDCBackendException e) {
            throw new CacheException("Error occured while executing clear on server", e);
        }
    }

    @Override
    public boolean containsKeyImpl(Object key) throws CacheException {
        this.verifyKeyNotNull(key);

        // Passing false here means the read is not cached as a first read.
        return getValue(key, false) != null;
    }

    @Override
    public Object getImpl(Object key) throws CacheException {
        this.verifyKeyNotNull(key);

        // The first read of a key is cached, so repeated gets in one transaction read the backend
        // only once.
        return getValue(key, true);
    }

    private Object executeGet(Object key) throws CacheException {
        try {
            return backend.get(parent, this.getName(), key);
        } catch (PDCBackendException e) {
            // rethrowing PDCBackendException as CacheException
            throw new CacheException("Error occured while executing get on server", e);
        }
    }

    @Override
    public Object putImpl(Object key, Object value) throws CacheException {
        this.verifyKeyNotNull(key);

        this.verifyValueNotNull(value);
        // Outside a transaction the put opens its own transaction and commits it at once.
        boolean inTransaction = parent.isTransactionActive();

        if (!inTransaction) {
            parent.begin();
        }

        try {
            // Reading first records the first read value for the key unless a write already
            // exists. It also gives the previous value to return.
            Object result = this.getValue(key, true);
            this.setPutAsLastOperationOnKey(key, value, firstReadValues.get(key).getValue());

            return result;
        } finally {
            // The auto-commit runs even when the put fails, so the implicit transaction never
            // stays open.
            if (!inTransaction) {
                parent.commit();
            }
        }
    }

    @Override
    public Object removeImpl(Object key) throws CacheException {
        this.verifyKeyNotNull(key);
        // Like putImpl, a remove outside a transaction is wrapped in its own begin and commit.
        boolean inTransaction = parent.isTransactionActive();

        if (!inTransaction) {
            parent.begin();
        }

        try {
            // Returns the value before removal, as seen within this transaction.
            Object result = this.getValue(key, true);
            this.setRemoveAsLastOperationOnKey(key, firstReadValues.get(key).getValue());

            return result;
        } finally {
            if (!inTransaction) {
                parent.commit();
            }
        }
    }

    private void verifyKeyNotNull(Object key) {
        if (key == null) {
            throw new IllegalArgumentException("The key argument cannot be null");
        }
    }

    private void verifyValueNotNull(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("The value argument cannot be null");
        }
    }

    /**
     * Lookup order: the last write in this transaction, then the cached first read, then the
     * backend. A pending remove yields null without a backend call.
     */
    private Object getValue(Object key, boolean storeAsFirstReadValueIfFirstRead) throws CacheException {
        Object result;

        WriteOperation lastOperationOnKey = lastWriteOperations.get(key);

        if (lastOperationOnKey != null) {
            result = lastOperationOnKey.getNewValue();

            PDCLogging.PDC_TRACE.log(Level.FINEST,
                    "The requested value was modified in this transaction, returning the modified version: " + result);
        } else {
            FirstReadValue box = firstReadValues.get(key);

            if (box != null) {
                result = box.getValue();
                PDCLogging.PDC_TRACE.log(Level.FINEST, "Retrieving the previously read value from the server: "
                        + result);
            } else {
                result = executeGet(key);

                PDCLogging.PDC_TRACE.log(Level.FINEST, "Read the value from the server: " + result);

                // A null result is cached too, so an absent key is not fetched again in this
                // transaction.
                if (storeAsFirstReadValueIfFirstRead) {
                    firstReadValues.put(key, new FirstReadValue(result));

                    PDCLogging.PDC_TRACE
                            .log(Level.FINEST, "Caching the value read from the server: " + result);
                }
            }
        }
        return result;
    }

    private void setPutAsLastOperationOnKey(Object key, Object firstReadValue, Object value) {
        lastWriteOperations.put(key, new PutOperation(key, firstReadValue, value));
    }

    private void setRemoveAsLastOperationOnKey(Object key, Object firstReadValue) {
        lastWriteOperations.put(key, new RemoveOperation(key, firstReadValue));
    }

    @Override
    public String getName() {
        return mapId;
    }

    @Override
    public String getMapId() {
        return this.getName();
    }

    @Override
    public Iterator<Object> getKeys() throws CacheException {
        throw new UnsupportedOperationException();
    }
}
