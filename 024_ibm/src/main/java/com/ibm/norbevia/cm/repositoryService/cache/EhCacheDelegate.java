package com.ibm.norbevia.cm.repositoryService.cache;

import java.util.concurrent.atomic.AtomicInteger;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;

/**
 * Delegate class for the Ehcache.
 * 
 * 
 */
class EhCacheDelegate
{
	//add 1 to our cache access and do an evict every 100 operations
	static final int EVICT_INTERVAL = 100;

	/**
	 * Ehcache instance
	 */
	private Ehcache cache;

	/**
	 * Cache put counter
	 */
	private AtomicInteger counter = new AtomicInteger(0);

	/**
	 * Constructor
	 * 
	 * @param cache
	 *            the ehcache instance to delegate to.
	 */
	EhCacheDelegate(Ehcache cache)
	{
		this.cache = cache;
	}

	/**
	 * @see net.sf.ehcache.Ehcache#isStatisticsEnabled()
	 */
	boolean isStatisticsEnabled()
	{
		return this.cache.isStatisticsEnabled();
	}

	/**
	 * Enable or disable statistics gathering.
	 * 
	 * @param enableStatistics
	 *            whether statistics gathering is enabled
	 */

	void setStatisticsEnabled(boolean enableStatistics)
	{
		this.cache.setStatisticsEnabled(enableStatistics);
	}

	/**
	 * @see net.sf.ehcache.Ehcache#getName()
	 */
	String getName()
	{
		return this.cache.getName();
	}

	/**
	 * @see net.sf.ehcache.Ehcache#getStatistics()
	 */
	String getStatisticsString()
	{
		return cache.getStatistics().toString();
	}

	/**
	 * Calculates approximately how much heap the cache is using.
	 * 
	 * @return the approximate size of the Cache in bytes.
	 */
	long calculateInMemorySize()
	{
		return cache.calculateInMemorySize();
	}

	/**
	 * Checks if a key is in the cache
	 * 
	 * @param key
	 *            cache URL to be retrieved
	 * @return true if the key is in the cache, false otherwise -
	 */
	boolean isKeyInCache(Object key)
	{
		return cache.isKeyInCache(key);
	}

	/**
	 * Gets an object from the cache
	 * 
	 * @param key
	 *            cache URL to be retrieved
	 * @return Element object stored in cache
	 */
	Element get(Object key)
	{
		return cache.get(key);
	}

	/**
	 * Put an object in the Cache.
	 * 
	 * @param element
	 *            The Element containing the key and value
	 */
	void put(Element element)
	{
		this.cache.put(element);

		int count = counter.incrementAndGet();
		// For example, puts number 100, 200 and so on each also sweep expired entries, keeping
		// disk-backed expired items from building up.
		if (count % EVICT_INTERVAL == 0)
		{
			// Runs on the thread doing the put, so every hundredth put pays for the sweep.
			this.cache.evictExpiredElements();
		}
	}

	/**
	 * Remove the association with a value.
	 * 
	 * @param key
	 *            the key for the association to remove.
	 */
	void remove(Object key)
	{
		this.cache.remove(key);
	}

	/**
	 * Remove all the values in this cache
	 */
	void removeAll()
	{
		this.cache.removeAll();
	}

	/**
	 * @return the EhCache configuration
	 */
	CacheConfiguration getConfig()
	{
		return this.cache.getCacheConfiguration();
	}

}
