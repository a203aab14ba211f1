/*
 * Implements CacheManagerDelegate by forwarding each call to the single ehcache CacheManager given
 * at construction, changing only the return types where the interface differs.
 */
package com.ibm.norbevia.pdc.core.ehcache;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.distribution.CacheManagerPeerListener;
import net.sf.ehcache.distribution.CacheManagerPeerProvider;

class DefaultCacheManagerDelegate implements CacheManagerDelegate {

	private CacheManager cacheManager;

	protected DefaultCacheManagerDelegate(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	@Override
	public void shutdown() {
		cacheManager.shutdown();
	}

	@Override
	public CacheManagerPeerListener getCachePeerListener(String scheme) {
		return cacheManager.getCachePeerListener(scheme);
	}

	@Override
	public CacheManagerPeerProvider getCacheManagerPeerProvider(String scheme) {
		return cacheManager.getCacheManagerPeerProvider(scheme);
	}

	@Override
	public Cache getCache(String name) {
		return cacheManager.getCache(name);
	}

	@Override
	public Cache addCacheIfAbsent(String name) {
		// The manager's own addCacheIfAbsent result is discarded and the cache is fetched again by
		// name, so the result is typed Cache.
		cacheManager.addCacheIfAbsent(name);
        return getCache(name);
	}

	@Override
	public String getName() {
		return cacheManager.getName();
	}

	@Override
	public String[] getCacheNames() {
		return cacheManager.getCacheNames();
	}

	@Override
	public String getStatus() {
		// Returns the status's toString text rather than the ehcache Status object.
		return cacheManager.getStatus().toString();
	}

	@Override
	public TransactionControllerDelegate getTransactionController() {
		// Builds a new wrapper on every call, so two calls return distinct wrapper objects.
		return new TransactionControllerDelegate(cacheManager.getTransactionController());
	}

}
