/*
 * Keeps a single process-wide set of Cache objects and exposes it as a management bean. Code adds
 * caches with addCache; clearCache then empties every registered cache and also clears the
 * access-control cache and the shared connection-data cache. getIsCacheEnabled reports whether at
 * least one cache has been registered. The set is a synchronized wrapper, so single adds and
 * clears are atomic, while iteration takes the set's own lock.
 */
package com.ibm.norbevia.cm.repositoryService.jmx;

import com.norbevia.pogo.monitoring.CounterMbeanInterface;
import com.ibm.norbevia.cm.repositoryService.authorization.AccessControlCacheManager;
import com.ibm.norbevia.cm.repositoryService.cache.Cache;
import com.ibm.norbevia.cm.repositoryService.connection.ConnectionDataCache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CacheControl implements CacheControlMBean, CounterMbeanInterface {
    static final String CONTROL_NAME = "CacheControl";

    // Set containing the different caches we will have control over
    private final Set<Cache> cacheList = Collections.synchronizedSet(new HashSet<Cache>());
    
    
    /**
     * Private, so INSTANCE is the only object and every caller shares one cache list.
     */
    private CacheControl() {
        super();
    }

    public void addCache(final Cache cache) {
        cacheList.add(cache);
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.cm.repositoryService.jmx.CacheControlMBean#clearCache()
     */
    public void clearCache() {
        // Iterating a synchronizedSet needs a manual lock on the set itself; without it, a
        // concurrent addCache could throw ConcurrentModificationException.
        synchronized (cacheList) {
        	for (Cache cache : cacheList) {
        		cache.clearAll();
        	}
        }
        // Runs after the lock is released, and runs even when no cache is registered.
        AccessControlCacheManager.clearAll();
        ConnectionDataCache.getSharedInstance().clear();
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.cm.repositoryService.jmx.CacheControlMBean#getName()
     */
    public String getName() {
        return CONTROL_NAME;
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.cm.repositoryService.jmx.CacheControlMBean#getIsCacheEnabled()
     */
    public boolean getIsCacheEnabled() {
        // True only means a cache is registered, not that any cache holds entries.
        return !cacheList.isEmpty();
    }

    // This is only for testing purposes
    public void clearCacheListForTesting() {
    	cacheList.clear();
    }

    private static final CacheControl INSTANCE = new CacheControl();
    
    public static CacheControl getInstance(){
    	return INSTANCE;
    }

}
