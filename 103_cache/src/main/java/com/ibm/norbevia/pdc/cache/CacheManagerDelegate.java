package com.ibm.norbevia.pdc.cache;

import net.sf.ehcache.CacheManager;

/**
 * Delegate for the ehcache {@link CacheManager} class.
 *
 */
public class CacheManagerDelegate
{
    /**
     * The wrapped manager; never replaced after construction and not checked for null.
     */
    private CacheManager manager = null;

    /**
     * Constructor that takes the underlying manager to delegate method calls to
     * @param manager the underlying manager to delegate method calls to; must not be {@code null}
     */
    public CacheManagerDelegate(CacheManager manager)
    {
        this.manager = manager;
    }

    /**
     * Returns the CacheDelegate that delegates to the Cache from the CacheManager
     * that is mapped to the specified cache name. See {@link net.sf.ehcache.CacheManager#getCache(String)}.
     *
     * @param cacheName the cache name mapping to the cache to retrieve
     * @return a {@link CacheDelegate} instance that delegates to the retrieved cache
     */
    public CacheDelegate getCacheDelegate(String cacheName)
    {
        // A new delegate is built on every call; if no cache has that name the delegate wraps null
        // and fails on its first method call.
        return new CacheDelegate(manager.getCache(cacheName));
    }

    /**
     * Delegated to the wrapped manager. See {@link CacheManager#clearAll()}.
     */
    public void clearAll()
    {
        manager.clearAll();
    }

    /**
     * Delegated to the wrapped manager. See {@link CacheManager#shutdown()}.
     */
    public void shutdown()
    {
        // After shutdown, delegates obtained earlier point at a stopped manager.
        manager.shutdown();
    }
}
