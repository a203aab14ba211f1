/*
 * Supplies the Ehcache settings and the live property updates for the REPOSITORY cache.
 * CacheProvider calls createRepositoryCacheConfiguration before any delegate is attached, so a
 * default configuration is built. Once the delegate is set, updateCacheProperties applies the
 * configured memory and disk counts, time to live and maximum document size to that same live
 * configuration. The delegate must therefore be set before updateCacheProperties runs.
 */
package com.ibm.norbevia.cm.repositoryService.cache;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.log.LogKitACLBridge;
import com.norbevia.cmutils.log.LogKitACLBridgeFactory;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;

import net.sf.ehcache.config.CacheConfiguration;

/**
 * Repository Cache class
 * 
 */
class RepositoryCache extends BaseCache
{
	/** Log object */
	private static LogKitACLBridge log = LogKitACLBridgeFactory.getLog(RepositoryCache.class);

	/**
	 * Passed to setDiskSpoolBufferSizeMB, so this value is in megabytes.
	 */
	private static final int DEFAULT_DISK_SPOOL_BUFFER_SIZE = 100;
	/**
	 * Default time to live in seconds: 1200 seconds is 20 minutes.
	 */
	private static final int DEFAULT_TTL = 1200;

	/**
	 * Its lower-case name, "repository", is the Ehcache cache name that CacheProvider looks up or
	 * registers.
	 */
	private static final CacheType CACHE_TYPE = CacheType.REPOSITORY;

	/**
	 * Constructor
	 * 
	 * @param itemFactory
	 *            the item factory
	 */
	RepositoryCache(CachedItemFactory itemFactory)
	{
		super(itemFactory);
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.cache.Cache#updateCacheProperties(com.norbevia.cclcfgapi.ICCLConfiguration)
	 */
	@Override
	public void updateCacheProperties(ICCLConfiguration configuration) throws RepositoryException
	{
		try
		{
			// Changes go straight into the configuration of the running Ehcache instance, not into
			// a copy.
			CacheConfiguration repositoryCacheConfig = this.ehCacheDelegate.getConfig();

			// All three values are read before any setter runs, so a configuration exception
			// leaves the live settings unchanged.
			String timeToLiveSec = configuration.getValue(REPOS_CACHE_OBJ_TTL, true);

			String numObjDisk = configuration.getValue(REPOS_NUM_OBJ_DISK, true);

			String numObjMem = configuration.getValue(REPOS_NUM_OBJ_MEM, true);

			repositoryCacheConfig.setMaxElementsInMemory(Integer.parseInt(numObjMem));
			repositoryCacheConfig.setMaxElementsOnDisk(Integer.parseInt(numObjDisk));
			repositoryCacheConfig.timeToLiveSeconds(Integer.parseInt(timeToLiveSec));

			// Converts megabytes to bytes: a value of 5 gives 5 * 1024 * 1024 = 5242880. A
			// missing, non-numeric or non-positive value falls back to 10 MB.
			setMaxCacheDocSize(configuration);

		}
		catch (CCLConfigurationException e)
		{
			throw new RepositoryException(RepositoryServiceErrors.REPS_SERVER.repositoryConfigurationError, e);
		}
		catch (NullPointerException ne)
		{
			// A null delegate, or a null configuration argument, ends up here and is reported as a
			// configuration error without a cause.
			throw new RepositoryException(RepositoryServiceErrors.REPS_SERVER.repositoryConfigurationError);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.cache.BaseCache#createRepositoryCacheConfiguration()
	 */
	@Override
	CacheConfiguration createRepositoryCacheConfiguration() throws RepositoryException
	{
		try
		{
			// During setup no delegate is attached yet, so this returns null and the defaults
			// below are used.
			CacheConfiguration repositoryCacheConfig = getConfiguration();

			// no cache config - creating default config
			if (repositoryCacheConfig == null)
			{
				repositoryCacheConfig = new CacheConfiguration();

				repositoryCacheConfig.setName(CACHE_TYPE.toString());

				repositoryCacheConfig.setEternal(false);
				// Elements beyond the memory limit spill to the disk store that CacheProvider
				// places under the data directory.
				repositoryCacheConfig.setOverflowToDisk(true);
				repositoryCacheConfig.setDiskSpoolBufferSizeMB(DEFAULT_DISK_SPOOL_BUFFER_SIZE);
				repositoryCacheConfig.setTimeToLiveSeconds(DEFAULT_TTL);
				repositoryCacheConfig.setMemoryStoreEvictionPolicy(LEAST_RECENTLY_USED);

			}

			return repositoryCacheConfig;

		}
		catch (Exception e)
		{
			throw new RepositoryException(RepositoryServiceErrors.REPS_SERVER.repositoryConfigurationError, e);
		}
	}

	/**
	 * Get the cache configuration.
	 * 
	 * @return the current repo cache configuration.
	 */
	private CacheConfiguration getConfiguration()
	{
		CacheConfiguration repositoryCacheConfig = null;

		if (ehCacheDelegate != null)
		{
			repositoryCacheConfig = ehCacheDelegate.getConfig();
		}
		return repositoryCacheConfig;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.cache.Cache#getType()
	 */
	@Override
	public CacheType getType()
	{
		return CACHE_TYPE;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.cache.BaseCache#log()
	 */
	@Override
	LogKitACLBridge log()
	{
		return log;
	}

}
