/*
 * Declares the cache-manager operations the package calls, so callers such as the grid, the MBean
 * and the peer provider hold this interface instead of an ehcache CacheManager;
 * DefaultCacheManagerDelegate implements each one by forwarding to a CacheManager.
 */
package com.ibm.norbevia.pdc.core.ehcache;

import net.sf.ehcache.Cache;
import net.sf.ehcache.distribution.CacheManagerPeerListener;
import net.sf.ehcache.distribution.CacheManagerPeerProvider;

/**
 * Interface which defines the operations called on a CacheManager by
 * Norbevia.
 */
public interface CacheManagerDelegate {

	void shutdown();

	CacheManagerPeerListener getCachePeerListener(String string);

	CacheManagerPeerProvider getCacheManagerPeerProvider(String string);

	Cache getCache(String name);

	Cache addCacheIfAbsent(String name);

	String getName();

	String[] getCacheNames();

	String getStatus();

	TransactionControllerDelegate getTransactionController();

}
