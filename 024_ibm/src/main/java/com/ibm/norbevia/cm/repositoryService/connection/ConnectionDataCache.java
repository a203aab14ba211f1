/*
 * Caches connection data per user, tenant and data source in one process-wide instance. An outer
 * ReferenceMap maps a combined passport-and-tenant key to an inner concurrent map from data source
 * IDs to connection data. The outer map is guarded by a lock, while the inner maps handle their
 * own concurrency.
 */
package com.ibm.norbevia.cm.repositoryService.connection;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.map.ReferenceMap;

public class ConnectionDataCache {
    private static final ConnectionDataCache INSTANCE = new ConnectionDataCache();

    private final ReferenceMap referenceMap;

    @SuppressWarnings("unchecked")
    ConnectionDataCache() {
        // Keys are held strongly and values softly, so whole per-user maps may be dropped under
        // memory pressure; the next lookup then installs an empty map and misses.
        referenceMap = new ReferenceMap(ReferenceMap.HARD, ReferenceMap.SOFT);
    }

    public ConnectionData put(String passportID, final String tenantID, String dataSourceID, ConnectionData connectionData) {
        String key = getKey(passportID, tenantID);
        ConcurrentHashMap<String, ConnectionData> userConnectionMap = getUserConnectionMap(key);

        return userConnectionMap.put(dataSourceID, connectionData);
    }

    public ConnectionData get(String passportID, final String tenantID, String dataSourceID) {
        String key = getKey(passportID, tenantID);
        // A lookup creates and stores an empty inner map when none exists, so get has the same
        // side effect on the outer map as put.
        ConcurrentHashMap<String, ConnectionData> userConnectionMap = getUserConnectionMap(key);

        return userConnectionMap.get(dataSourceID);
    }

    private String getKey(String passportID, final String tenantID) {
        // Plain concatenation: passport "p1" and tenant "t1" give "p1t1", and a null tenant gives
        // "p1null".
        return passportID + tenantID;
    }

    private ConcurrentHashMap<String, ConnectionData> getUserConnectionMap(String passportID) {
        ConcurrentHashMap<String, ConnectionData> userConnectionMap;

        // The read and the creation are both taken under the lock, since ReferenceMap is not
        // thread-safe, and holding it across both stops two threads each installing a map for the
        // same key.
        synchronized (referenceMap) {
            userConnectionMap = (ConcurrentHashMap<String, ConnectionData>) referenceMap.get(passportID);
            if (userConnectionMap == null) {
                userConnectionMap = new ConcurrentHashMap<String, ConnectionData>();
                referenceMap.put(passportID, userConnectionMap);
            }
        }

        return userConnectionMap;
    }

    public static ConnectionDataCache getSharedInstance() {
        return INSTANCE;
    }

    /**
     * Locks referenceMap, as getUserConnectionMap does, since ReferenceMap is not thread-safe.
     */
    public void clear() {
        synchronized (referenceMap) {
            referenceMap.clear();
        }
    }

}
