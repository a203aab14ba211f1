package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * TransactionCache holds a set of TransactionCacheMap instances and implements
 * an interface based on the MapChange interface to transactionally handle all
 * transaction cache maps instances.
 * <br>
 * The TransactionCacheMap instances collaborate with a single TransactionCache
 * instance to limit the number of times data is read from the underlying
 * backend.
 */
public class TransactionCache {

    /**
     * This is a protected static instance of a TransactionCacheMapBuilder,
     * used to create the transaction cache maps.
     */
    protected static TransactionCacheMapBuilder MAP_BUILDER = new TransactionCacheMapBuilder();

    /**
     * This is a private cache that stores on a per-map basis the values read by
     * the parent during the course of the transaction. All read values are
     * cached so multiple gets require only 1 backend read. Map keys are the
     * upper-cased map names
     */
    private Map<String, TransactionCacheMap> cachedMaps;

    /**
     * This is a grid cache backend reference, it is used for value retrieval
     * during the transaction
     */
    private PDCBackend backend;

    /**
     * This constructor accepts the required init parameter and sets the data
     * members to reflect this value.
     * 
     * @param backend
     *            The backend used to initialize the transaction cache
     */
    public TransactionCache(PDCBackend backend) {
        // Every map created by this cache reads from this same backend.
        this.backend = backend;
        // Maps are created lazily and kept for the life of this cache; resetMaps empties them but
        // never removes them.
        this.cachedMaps = new HashMap<String, TransactionCacheMap>();
    }

    /**
     * Use this method to reset the internal cache to a clean state for use in a
     * new transaction. It iterates all the cached maps and resets each of them.
     */
    public void resetMaps() {
        // Maps are reused across transactions, so every one must be emptied, not just those
        // touched in the last transaction.
        for (TransactionCacheMap m : this.cachedMaps.values()) {
            m.reset();
        }
        PDCLogging.PDC_DEBUG.log(Level.INFO, "All TransactionCacheMap instances reset in TransactionCache.");
    }

    /**
     * This method allows the user to see if the sum of all the internal change
     * notifiers indicates a change has occurred.
     * 
     * @return boolean True when at least one change has occurred
     */
    public boolean hasMapChanges() {
        // Stops at the first map with a recorded write; an empty cache reports no changes.
        for (TransactionCacheMap m : this.cachedMaps.values()) {
            if (m.hasWriteOperations()) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method allows the user to get all the maps changed during a
     * transaction
     * 
     * @return List A list of MapChange instances for the maps that have
     *         write operations recorded in the course of the transaction
     */
    public List<MapChange> getMapChanges() {
        // Maps with only reads are left out, so the backend receives only maps that have writes.
        // The order follows HashMap iteration and is not fixed.
        List<MapChange> L = new ArrayList<MapChange>();
        for (TransactionCacheMap m : this.cachedMaps.values()) {
            if (m.hasWriteOperations()) {
                L.add(m);
            }
        }
        return L;
    }

    /**
     * This method allows the user to get hold on the cmMap of the
     * requested name, creating it if it does not exist yet
     * 
     * @param mapName
     *            String The name of the map requested by the user
     * @param owner
     *            The session owning the map
     * @return cmMap The shared transaction cmMap referenced by the name
     */
    public TransactionCacheMap getTransactionCacheMap(String mapName, Session owner) {
        // The lookup ignores case, so "Orders" and "ORDERS" share one map; the map keeps the
        // spelling used by the first request.
        TransactionCacheMap m = cachedMaps.get(mapName.toUpperCase());

        if (m == null) {
            // The builder is static and shared, so replacing MAP_BUILDER affects every
            // TransactionCache created later.
            m = MAP_BUILDER.createTransactionCacheMap(mapName, owner, backend);
            this.cachedMaps.put(mapName.toUpperCase(), m);

            PDCLogging.PDC_DEBUG.log(Level.INFO, "New TransactionCacheMap for name " + mapName
                    + " added to TransactionCache.");
        }

        return m;
    }

}
