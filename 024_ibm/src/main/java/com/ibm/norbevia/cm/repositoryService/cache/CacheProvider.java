package com.ibm.norbevia.cm.repositoryService.cache;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationUtils;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.log.LogKitACLBridge;
import com.norbevia.cmutils.log.LogKitACLBridgeFactory;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.pogo.pdk.Configuration;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.cache.internal.CacheServiceConfiguration;
import com.ibm.norbevia.cm.repositoryService.jmx.CacheControl;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceException;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.ConfigurationFactory;
import net.sf.ehcache.config.DiskStoreConfiguration;

/**
 * Component for managing the Cache components of the Repository Service.
 * 
 */
public class CacheProvider
{

	/**
	 * Log object
	 */
	private static LogKitACLBridge log = LogKitACLBridgeFactory.getLog(CacheProvider.class);

	/** Singleton instance */
	private static final CacheProvider INSTANCE = new CacheProvider();

	private final Map<CacheType, Cache> cacheMap;

	/** Convenience: the current Cache Service Configuration */
	private CacheServiceConfiguration config = null;

	/**
	 * Ehcache cache manager
	 */
	private CacheManager cacheManager;

	/**
	 * Class default constructor.
	 */
	CacheProvider()
	{
		// Sized to the number of cache types, since setupCache adds one entry per type at most.
		cacheMap = new ConcurrentHashMap<CacheType, Cache>(CacheType.values().length);
		config = null;
	}

	/**
	 * Class constructor.
	 * 
	 * @param map
	 *            the cache map
	 * @param configuration
	 *            the cache service configuration
	 */
	CacheProvider(Map<CacheType, Cache> map, CacheServiceConfiguration configuration)
	{
		// Takes the given map as it is, so the caller shares it and can inspect what setupCache
		// puts in.
		cacheMap = map;
		config = configuration;
	}

	/**
	 * Configure the Cache Provider
	 * 
	 * @param configuration
	 *            the configuration to use.
	 */
	public void configure(Configuration configuration)
	{
		// Config must be set before setupCache, because the item factory built there reads
		// encryption settings from it.
		this.config = getCacheServiceConfiguration(configuration);
		setupCache(configuration);
	}

	/**
	 * Shutdown the caching components
	 */
	public void shutdown()
	{
		if (cacheManager != null)
		{
			cacheManager.shutdown();
		}
	}

	/**
	 * Reconfigure caches.
	 * 
	 * @param configuration
	 *            the configuration used to reconfigure against
	 */
	public void reconfigure(Configuration configuration)
	{
		// A configuration error is logged, not thrown; caches already updated keep their new
		// values and the rest keep their old ones.
		try
		{
			//perform initial reconfiguration of the various cache components;
			if (this.config == null)
			{
				this.config = getCacheServiceConfiguration(configuration);
			}
			else
			{
				//reconfigure
				this.config.processConfiguration(configuration);
			}

			// Only caches already in the map are updated; a type that failed setup is skipped.
			ICCLConfiguration iCCLConfig = configuration.getICCLConfiguration();
			//update each cache
			for (Cache cache : cacheMap.values())
			{
				cache.updateCacheProperties(iCCLConfig);
			}
		}
		catch (RepositoryException e)
		{
			log.fatal(new Message(e.getCode()).format(Locale.getDefault()), e);
		}
	}

	// ----------------------------------------------------------------
	// External interface of the Cache Provider.
	// ----------------------------------------------------------------

	/**
	 * Retrieve a cache by type.
	 * 
	 * @param cacheType
	 *            the cache type
	 * 
	 * @return the cache of the given type, or null if it was not set up
	 */
	public Cache get(CacheType cacheType)
	{
		return cacheMap.get(cacheType);
	}

	// ----------------------------------------------------------------
	// Convenience membership methods for instantiating the layers of the
	// cache before we start handling request traffic.
	// ----------------------------------------------------------------

	/**
	 * Setup caches for use
	 * 
	 * @param configuration
	 *            the configuration to use for setup.
	 * 
	 */
	private void setupCache(Configuration configuration)
	{
		// Create ehcache.
		ICCLConfiguration norbeviaConfiguration = configuration.getICCLConfiguration();

		net.sf.ehcache.config.Configuration ehCacheConfiguration = configureEHCache(norbeviaConfiguration);

		// Must run before the loop, because setCacheDelegate looks up and adds caches on this
		// manager.
		cacheManager = CacheManager.create(ehCacheConfiguration);

		CachedItemFactory itemFactory = new CachedItemFactory(this.config);

		// A RepositoryException for one type is logged and the loop moves on, so that type stays
		// out of the map and get returns null for it.
		for (CacheType cacheType : CacheType.values())
		{
			try
			{
				BaseCache cache = create(cacheType, itemFactory);

				// Must come before updateCacheProperties, which reads the delegate's configuration
				// and would fail without it.
				setCacheDelegate(cache, cacheManager);

				// The cache is put in the map before its properties are set, so a failed property
				// update still leaves it reachable.
				cacheMap.put(cacheType, cache);

				// add to CacheControl.
				CacheControl.getInstance().addCache(cache);

				// setup properties.
				cache.updateCacheProperties(norbeviaConfiguration);

			}
			catch (RepositoryException e)
			{
				// An exception indicates a mis-configuration of the caches.
				log.fatal(new Message(e.getCode()).format(Locale.getDefault()), e);
			}
		}
	}

	/**
	 * Create the required cache.
	 * 
	 * @param type
	 *            the cache type
	 * @param itemFactory
	 *            the associated item factory
	 * 
	 */
	BaseCache create(CacheType type, CachedItemFactory itemFactory)
	{
		BaseCache cache = null;

		switch (type)
		{
		case REPOSITORY:
			cache = new RepositoryCache(itemFactory);
			break;
		default:
		{
			Message message = new Message(RepositoryServiceErrors.REPS_REP.repositoryUnknownCache);
			message.param("cache", type.toString());
			// Every type added to CacheType needs a case here, or setup throws this
			// ResourceException, which the RepositoryException handler in setupCache does not
			// catch.
			throw new ResourceException(501, message);
		}
		}

		return cache;
	}

	/**
	 * Set the Ehcache delegate that is associated with the specified cache.
	 * 
	 * @param cache
	 *            the bespoke {@link Cache} instance
	 * @param cacheManager
	 *            the cache manager
	 */
	void setCacheDelegate(BaseCache cache, CacheManager cacheManager)
	{

		net.sf.ehcache.Cache ehCache = null;
		// The Ehcache name is the lower-case type name, which must match any cache declared in the
		// XML file.
		final String cacheName = cache.getType().toString();

		// A cache declared in the XML file is reused as it is; only a missing one gets the default
		// settings.
		if (cacheManager.cacheExists(cacheName))
		{
			ehCache = cacheManager.getCache(cacheName);
		}
		else
		{
			try
			{
				ehCache = new net.sf.ehcache.Cache(cache.createRepositoryCacheConfiguration());

				cacheManager.addCache(ehCache);
			}
			catch (Exception e)
			{
				// An exception indicates a mis-configuration of the caches.
				ehCache = null;
				Message message = new Message(RepositoryServiceErrors.REPS_REP.repositoryUnknownCache);
				message.param("cache", cacheName);
				// Any failure while building or adding the cache is reported as an unknown cache
				// with status 501.
				throw new ResourceException(501, message);
			}
		}

		if (ehCache != null)
		{
			cache.setEhCacheDelegate(new EhCacheDelegate(ehCache));
		}
	}

	/**
	 * @return the current cache service configuration
	 */
	public CacheServiceConfiguration getCurrentConfig()
	{
		return this.config;
	}

	/**
	 * Creates a CacheServiceConfiguration instance for this cache provider.
	 * 
	 * @param configuration
	 *            The {@link Configuration} object that defines all interfaces necessary to obtain Norbevia Configuration
	 * @return the {@link CacheServiceConfiguration} instance associated with the passed configuration object.
	 */
	CacheServiceConfiguration getCacheServiceConfiguration(Configuration configuration)
	{
		return new CacheServiceConfiguration(configuration);
	}

	/**
	 * Configure the ehcache configuration
	 * 
	 * @param config
	 *            Norbevia Configuration
	 * 
	 * @return the EHCache configuration
	 */
	net.sf.ehcache.config.Configuration configureEHCache(ICCLConfiguration config)
	{
		String configFile = CCLConfigurationUtils.resolveEffectivePath("../configuration/cache/reps_ehcache.xml");
		net.sf.ehcache.config.Configuration cConfig = ConfigurationFactory.parseConfiguration(new File(configFile));
		// create Disk store configuration.
		DiskStoreConfiguration dsConfig = new DiskStoreConfiguration();

		// resolve the base output folder.
		String dataDirectory = null;

		try
		{
			// Falls back to a data folder relative to the install only when the lookup throws; a
			// null return is not caught.
			dataDirectory = config.getValue("data", true);
		}
		catch (CCLConfigurationException e)
		{
			dataDirectory = config.resolveEffectivePath("../data");
		}

		// For example, a data value of /opt/data gives the disk store path /opt/data/ehcache.
		dsConfig.setPath(dataDirectory + "/ehcache");

		cConfig.addDiskStore(dsConfig);

		return cConfig;
	}

	/**
	 * Get the instance of the Cache Provider.
	 * 
	 * @return cache provider instance
	 */
	public static CacheProvider getInstance()
	{
		return INSTANCE;
	}
}
