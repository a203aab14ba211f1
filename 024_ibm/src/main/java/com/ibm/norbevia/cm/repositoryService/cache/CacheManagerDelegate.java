package com.ibm.norbevia.cm.repositoryService.cache;

import net.sf.ehcache.CacheManager;

/**
 * Delegate class for the Ehcache Cache Manager.
 * 
 */
class CacheManagerDelegate
{
	private CacheManager manager;

	/**
	 * Constructor
	 * 
	 * @param manager
	 *            an instance of a cache manager
	 */
	CacheManagerDelegate(CacheManager manager)
	{
		this.manager = manager;
	}

	/**
	 * Return an {@link EhCacheDelegate}
	 * 
	 * @param name
	 *            the cache name
	 * 
	 * @return a wrapped ehcache Ehcache
	 */
	EhCacheDelegate getCacheDelegate(String name)
	{
		// Wraps whatever the manager returns, so an unknown name gives a delegate around null that
		// fails only when first used.
		return new EhCacheDelegate(manager.getCache(name));
	}

	/**
	 * Clear the cache store
	 */
	void clearAll()
	{
		// Clears the contents of every cache this manager owns, not only the repository cache.
		manager.clearAll();
	}
}
