/*
 * Holds the loaded PDC configuration for the process. The shared instance starts with empty
 * defaults and a stub dispatcher. initialize pulls the PDC and grid beans from the file loader and
 * indexes every cache by "grid.cache", while parseCCLConfiguration replaces the replication
 * properties. The resource loader is set before initialize, since the file loader reads through
 * it. Getters return whatever the last initialize or parse stored.
 */
package com.ibm.norbevia.pdc.core.ehcache.config;

import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCBean;
import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCCacheBean;
import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCGridBean;
import com.ibm.norbevia.pdc.core.ehcache.pogo.PDCDispatcher;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConfigLifeCycleManager {

	/**
	 * Placeholder used until setLocalDispatcher is called: it reports itself local and
	 * unavailable, with -1 ports, host "localhost" and no services, and addService does nothing.
	 */
	private final class StubPDCDispatcher implements PDCDispatcher {
		@Override
		public boolean isLocalDispatcher() {
			return true;
		}

		@Override
		public boolean isAvailable() {
			return false;
		}

		@Override
		public int getListenerPort() {
			return -1;
		}

		@Override
		public int getRMIPort() {
			return -1;
		}

		@Override
		public String getHost() {
			return "localhost";
		}

		@Override
		public Set<String> getServices() {
			return Collections.emptySet();
		}

		@Override
		public void addService(String service) {
		}
	}

	private static final ConfigLifeCycleManager INSTANCE = new ConfigLifeCycleManager();

	private final ConfigFileLoader configFileLoader;

	/**
	 * The result of the config file loader class method call
	 * getPDCConfig.
	 */
	private PDCBean pdcConfig;

	/**
	 * The result of the config file loader class method call
	 * getPDCGridConfigs.
	 */
	private PDCGridBean[] pdcGridConfigs;

	/**
	 * The cache config mapping keyed by the grid-name "." cache name with a
	 * value of the cache config bean. This is built during the initialize
	 * phase.
	 */
	private Map<String, PDCCacheBean> pdcCacheMap;

	private ConfigProperties configProps;

	private PDCDispatcher localDispatcher;

	public static ConfigLifeCycleManager getInstance() {
		return INSTANCE;
	}

	public ConfigLifeCycleManager() {
		this(DOM4JConfigFileLoader.getInstance());
	}

	protected ConfigLifeCycleManager(final ConfigFileLoader configFileLoader) {
		this.configFileLoader = configFileLoader;
		// These defaults keep every getter non-null before initialize: an empty grid array, a
		// cache map that answers null for any name, and an empty property map.
		pdcConfig = new PDCBean();
		pdcGridConfigs = new PDCGridBean[0];
		// This map is immutable, but initialize replaces it rather than adding to it.
		pdcCacheMap = Collections.emptyMap();
		configProps = new ConfigProperties();
		localDispatcher = new StubPDCDispatcher();
	}

	public void setResourceLoader(final ResourceLoader resourceLoader) {
		configFileLoader.setResourceLoader(resourceLoader);
	}

	public void setLocalDispatcher(final PDCDispatcher dispatcher) {
		this.localDispatcher = dispatcher;
	}

	public void initialize() {
		pdcConfig = configFileLoader.getPDCConfig();
		pdcGridConfigs = configFileLoader.getPDCGridConfigs();
		pdcCacheMap = buildCacheMap(pdcGridConfigs);
	}

	private Map<String, PDCCacheBean> buildCacheMap(final PDCGridBean[] pdcGridConfigs) {
		Map<String, PDCCacheBean> cacheMap = new HashMap<String, PDCCacheBean>();
		for (PDCGridBean gridConfig : pdcGridConfigs) {
			for (PDCCacheBean cacheConfig : gridConfig.getCaches()) {
				// Grid "orders" with cache "items" is stored under "orders.items", the same form
				// EhSession uses for cache names; a duplicate full name keeps the last bean seen.
				String fullCacheName = gridConfig.getName() + "." + cacheConfig.getName();
				cacheMap.put(fullCacheName, cacheConfig);
			}
		}

		return cacheMap;
	}

	public PDCDispatcher getLocalDispatcher() {
		return localDispatcher;
	}

	public PDCBean getPDCConfig() {
		return pdcConfig;
	}

	public PDCGridBean[] getPDCGridConfigs() {
		return pdcGridConfigs;
	}

	public PDCCacheBean getPDCCacheConfig(final String cacheName) {
		return pdcCacheMap.get(cacheName);
	}
	public void parseCCLConfiguration(ICCLConfiguration icclConfiguration) {
		// A new parser per call, so the previous properties are replaced wholesale rather than
		// merged; if parse throws, the old properties remain.
		CCLConfigParser cclConfigParser = new CCLConfigParser();
		cclConfigParser.parse(icclConfiguration);
		configProps = cclConfigParser.getConfigProperties();
	}

	public ConfigProperties getConfigProps() {
		return configProps;
	}

}
