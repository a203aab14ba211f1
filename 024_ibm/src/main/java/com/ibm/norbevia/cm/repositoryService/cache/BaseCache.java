package com.ibm.norbevia.cm.repositoryService.cache;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.log.LogKitACLBridge;

import java.io.IOException;
import java.io.InputStream;

import javax.mail.MessagingException;

import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;

/**
 * Base implementation of a {@link Cache} backed by an Ehcache delegate.
 * 
 */
abstract class BaseCache implements Cache
{
	/** Cache file size restriction. */
	public final static String MAX_CACHE_DOC_SIZE = "repository.maxCacheDocSize";

	/** Repository Cache Configuration - total amount of time to keep objects around in the cache */
	public static final String REPOS_CACHE_OBJ_TTL = "reposCacheObjTTL";

	/** Repository Cache Configuration - Number of objects to cache on disk */
	public static final String REPOS_NUM_OBJ_DISK = "reposNumObjDisk";

	/** Repository Cache Configuration - Number of objects to cache in memory */
	public static final String REPOS_NUM_OBJ_MEM = "reposNumObjMem";

	/*
	  Default setting for max cache doc size. The size for this property is specified in megabytes.
  */
	static final int DEFAULT_MAX_CACHE_DOC_SIZE = 10;

	// Memory store eviction policy name.
	static final String LEAST_RECENTLY_USED = "LRU";

	/**
	 * Stays null until CacheProvider.setCacheDelegate succeeds; get, put, remove and clearAll then
	 * quietly do nothing.
	 */
	EhCacheDelegate ehCacheDelegate;

	final CachedItemFactory itemFactory;

	/**
	 * Long.MAX_VALUE means no limit until setMaxCacheDocSize runs; it then always holds a positive
	 * byte count.
	 */
	protected long maxCacheDocSize = Long.MAX_VALUE;

	/**
	 * Class constructor.
	 * 
	 * @param aItemFactory
	 *            the item factory
	 */
	BaseCache(CachedItemFactory aItemFactory)
	{
		this.itemFactory = aItemFactory;
	}

	/**
	 * Set the EhCache delegate.
	 * 
	 * @param ehCacheDelegate
	 *            the EhCache delegate
	 */
	void setEhCacheDelegate(EhCacheDelegate ehCacheDelegate)
	{
		this.ehCacheDelegate = ehCacheDelegate;
	}

	/**
	 * @return the EhCache delegate
	 */
	EhCacheDelegate getEhCacheDelegate()
	{
		return ehCacheDelegate;
	}

	/**
	 * Gets the Ehcache element
	 * 
	 * @param cacheID
	 *            the cache ID to be retrieved
	 * 
	 * @return the EhCache element
	 */
	@Override
	public Element get(String cacheID)
	{
		if (ehCacheDelegate != null)
		{
			// A key that is absent or has expired gives null, the same as a cache with no
			// delegate.
			return ehCacheDelegate.get(cacheID);
		}
		return null;
	}

	/**
	 * This method carries out a transformation. It parses the stream data and also caches it, based on the desired cachID.
	 * 
	 * 
	 * @param key
	 *            Cache identifier for retrieval
	 * @param is
	 *            input stream
	 * @param expandMHT
	 *            whether to expand MHT entries
	 * @param expiry
	 *            millisecond timestamp of the cached item's expiry
	 * 
	 * @return EhCache element
	 */
	@Override
	public Element put(String key, InputStream is, boolean expandMHT, long expiry) throws IOException, MessagingException
	{
		Element result = null;

		if (ehCacheDelegate != null)
		{

			// The stream is read fully here, so a parse error throws before anything is cached and
			// no partial entry is left behind.
			CachedItem item = itemFactory.createCachedItem(is, expandMHT);

			item.setExpiry(expiry);

			// The cache key is the given string; a null key throws NullPointerException here,
			// before the put.
			result = new Element(key.toString(), item);

			// This is also the point where the delegate counts puts toward its periodic
			// expired-entry sweep.
			ehCacheDelegate.put(result);
		}

		// Null means nothing was cached because no delegate is set; callers must not treat it as
		// an error.
		return result;
	}

	@Override
	public void remove(String key)
	{
		if (ehCacheDelegate != null)
		{
			ehCacheDelegate.remove(key);
		}
	}

	/**
	 * Clear all caches
	 */
	@Override
	public void clearAll()
	{
		if (ehCacheDelegate != null)
		{
			ehCacheDelegate.removeAll();
		}
	}

	/**
	 * Get the max cache document size
	 * 
	 * @return the max cache document size
	 */
	@Override
	public long maxDocSize()
	{
		return maxCacheDocSize;
	}

	// Interface methods for subclasses to implement.

	abstract LogKitACLBridge log();

	/**
	 * Create the repsoitory {@link CacheConfiguration}
	 * 
	 * @return the new repo Cache configuration.
	 * @throws RepositoryException
	 *             on error
	 */
	abstract CacheConfiguration createRepositoryCacheConfiguration() throws RepositoryException;

	// support methods for subclasses.

	/**
	 * Set the maximum cache document size - in bytes.
	 * 
	 * @param configuration
	 */
	void setMaxCacheDocSize(ICCLConfiguration configuration)
	{
		// Size is in megabytes; a missing, blank, non-numeric, zero or negative value falls back
		// to 10 MB.
		int size = DEFAULT_MAX_CACHE_DOC_SIZE;

		try
		{
			String value = configuration.getValue(MAX_CACHE_DOC_SIZE, true);

			size = (value != null && value.length() > 0) ? Integer.valueOf(value.trim()) : DEFAULT_MAX_CACHE_DOC_SIZE;
		}
		catch (NumberFormatException ne)
		{
			log().debug("repository.maxCacheDocSize setting was not a number. Default value [" + DEFAULT_MAX_CACHE_DOC_SIZE + "] will be used.", ne);
		}
		catch (CCLConfigurationException ce)
		{
			log().debug("Error obtaining repository.maxCacheDocSize from Configuration. " + "Default value [" + DEFAULT_MAX_CACHE_DOC_SIZE + "] will be used.",
					ce);
		}

		if (size <= 0)
		{
			size = DEFAULT_MAX_CACHE_DOC_SIZE;
		}
		// Multiplying by long literals avoids int overflow: the default gives 10 * 1024 * 1024 =
		// 10485760 bytes, and 4096 MB still fits.
		maxCacheDocSize = (size * 1024L) * 1024;
	}
}
