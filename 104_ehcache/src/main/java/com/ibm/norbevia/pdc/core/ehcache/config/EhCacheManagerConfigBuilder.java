package com.ibm.norbevia.pdc.core.ehcache.config;

import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCBean;
import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCCacheBean;
import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCElementBean;
import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCGridBean;
import com.ibm.norbevia.pdc.core.ehcache.pogo.LogKitFactory;
import com.ibm.norbevia.pdc.core.ehcache.pogo.PDCDispatcher;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.FactoryConfiguration;

import org.apache.log.Logger;

/**
 * Builds a <code>Configuration</code> based on config parameters from
 * <code>ICCLConfiguration</code> and local config files using the JAXB
 * annotated Java classes:
 *
 *  <li>{@link PDCBean}
 *  <li>{@link PDCGridBean}
 *
 * The builder is a singleton.
 *
 */
public class EhCacheManagerConfigBuilder {
    /** The logger. */
    private static final Logger LOGGER = LogKitFactory
            .getLogger(EhCacheManagerConfigBuilder.class);

    /** The Constant DEFAULT_PEER_LISTENER_FACTORY. */
    private static final String DEFAULT_PEER_LISTENER_FACTORY = "com.ibm.norbevia.pdc.core.ehcache.NorbeviaCacheManagerPeerListenerFactory";

    /** The Constant DEFAULT_PEER_PROVIDER_FACTORY. */
    private static final String DEFAULT_PEER_PROVIDER_FACTORY = "com.ibm.norbevia.pdc.core.ehcache.NorbeviaCacheManagerPeerProviderFactory";

    /** The Constant DEFAULT_REPLICATOR_FACTORY. */
    private static final String DEFAULT_REPLICATOR_FACTORY = "net.sf.ehcache.distribution.RMICacheReplicatorFactory";

    /** The Constant DEFAULT_BOOTSTRAP_LOADER_FACTORY. */
    private static final String DEFAULT_BOOTSTRAP_LOADER_FACTORY = "net.sf.ehcache.distribution.RMIBootstrapCacheLoaderFactory";

    /** The Constant RMI_PORT. */
    private static final String RMI_PORT = "remoteObjectPort";

    /** The Constant PEER_PORT. */
    private static final String PEER_PORT = "port";

    /** Turns bean configuration into dynamic method calls on EhCache objects. */
    private static final SetterHelper setterHelper = new SetterHelper(
            CacheConfiguration.class);

    /** Attributes that will be set explicitly by {@link EhCacheManagerConfigBuilder}. */
    private static final Set<String> EXPLICIT_ATTRIBUTES = new HashSet<String>();
    static {
        // These three are handled outside the dynamic setter path: name is built from grid and
        // cache names, class goes to factory helpers, dependsOnService decides whether the cache
        // is built at all.
        EXPLICIT_ATTRIBUTES.addAll(Arrays.asList(new String[] { "name", "class", "dependsOnService" } ));
    }
    
    /** The singleton instance. */
    private static final EhCacheManagerConfigBuilder INSTANCE = new EhCacheManagerConfigBuilder();

    /**
     * Gets the singleton instance.
     *
     * @return single instance of EhCacheManagerConfigBuilder
     */
    public static EhCacheManagerConfigBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a new configuration based on the supplied local and CCL config.
     * Internal replication setup may be affected by configuration in the
     * {@link ConfigProperties}.
     *
     * @param configManager
     *            the configuration manager to pull configuration from
     *
     * @return the EhCache configuration
     */
    public Configuration getConfiguration(ConfigLifeCycleManager configManager) {
        PDCBean pdcConfig = configManager.getPDCConfig();
        PDCGridBean[] gridConfigs = configManager.getPDCGridConfigs();
        ConfigProperties cclconfigProps = configManager.getConfigProps();
        
        Configuration ehConfig = new Configuration();
        ehConfig.setUpdateCheck(false);
        ehConfig.setName(pdcConfig.getName());

        // Provider is configured before the port properties are applied because only the listener
        // element receives them; the listener is configured last so it picks up the overridden
        // ports.
        if (isReplicationEnabled(cclconfigProps)) {
            configurePeerProviderFactory(ehConfig, pdcConfig);
            applyConfigProperties(pdcConfig, cclconfigProps);
            configurePeerListenerFactory(ehConfig, pdcConfig);
        }

        configureGrids(configManager.getLocalDispatcher(), ehConfig, gridConfigs);
        LOGGER.info("Configured CacheManager programmatically");
        return ehConfig;
    }

    /**
     * Checks if is replication enabled.
     *
     * @param cclconfigProps
     *            the CCL config properties
     * @return true, if is replication is enabled
     */
    private boolean isReplicationEnabled(ConfigProperties cclconfigProps) {
        // Only a Boolean TRUE value enables replication; a string "true", a missing key or any
        // other type leaves it off.
        return Boolean.TRUE.equals(cclconfigProps.get("com.ibm.norbevia.pdc.config.enableReplication"));
    }

    /**
     * If there are any attributes from {@link ConfigProperties} that can/should
     * be applied to the upcoming configuration then parse those and apply them
     * to the proper part of the local configuration tree.
     *
     * @param pdcConfig
     *            the PDC config
     * @param cclconfigProps
     *            the CCL config properties
     */
    private void applyConfigProperties(PDCBean pdcConfig, ConfigProperties cclconfigProps) {
        // blindly copy settings from ICCLConfiguration properties to PDCBean properties

        PDCElementBean configElement = pdcConfig.getPeerListenerFactory();

        // 0 means default value
        String peerPort = String.valueOf(cclconfigProps.get("com.ibm.norbevia.pdc.config.peerPort"));
        // String.valueOf turns a missing property into "null", so both "null" and "0" keep the
        // port from the local config file.
        if (isPortValueSet(peerPort)) {
            configElement.setAttribute(PEER_PORT, peerPort);
        }

        String rmiPort = String.valueOf(cclconfigProps.get("com.ibm.norbevia.pdc.config.rmiPort"));
        if (isPortValueSet(rmiPort)) {
            configElement.setAttribute(RMI_PORT, rmiPort);
        }
    }

    /**
     * Checks if is port value set.
     *
     * @param port the port
     * @return true, if is port value set
     */
    private boolean isPortValueSet(String port) {
        // Trimming covers values such as " 0"; an empty string counts as set and is written
        // through.
        return !"null".equals(port) && !"0".equals(port.trim());
    }

    /**
     * Creates the <code>EhCache Configuration</code> based on configuration in
     * *.xml files.
     *
     * @param dispatcher
     *            the local dispatcher, used to check cache service dependencies
     * @param ehConfig
     *            the EhCache configuration
     * @param pdcGridConfigs
     *            the grid configurations
     */
    private void configureGrids(PDCDispatcher dispatcher, Configuration ehConfig,
            PDCGridBean[] pdcGridConfigs) {
        // An empty grid array yields a configuration with no caches; a null array throws here.
        for (PDCGridBean gridConfig : pdcGridConfigs) {
            for (PDCCacheBean pdcCacheConfig : gridConfig.getCaches()) {
                if (isCacheEnabled(dispatcher, pdcCacheConfig)) {
                    CacheConfiguration ehCacheConfig = new CacheConfiguration();
                    // Cache names are qualified by grid, e.g. grid "sessions" with cache "users"
                    // becomes "sessions.users".
                    ehCacheConfig.setName(gridConfig.getName() + "." + pdcCacheConfig.getName());
                    setCacheAttributes(ehCacheConfig, pdcCacheConfig);
                    configureCacheEventListenerFactory(ehCacheConfig, pdcCacheConfig);
                    // The bootstrap loader reads its class and properties from the cache event
                    // listener element, so both factories share one set of attributes.
                    configureBootstrapCacheLoader(ehCacheConfig, pdcCacheConfig);                    
                    addCacheToGrid(ehConfig, gridConfig, ehCacheConfig);
                    LOGGER.info("adding cache to configuration: " + ehCacheConfig.getName());
                }
            }
        }
    }

    /**
     * Determines whether this cache is enabled.
     *
     * @param dispatcher the local dispatcher
     * @param pdcCacheConfig the PDC cache config
     * @return true, if cache is enabled
     */
    private boolean isCacheEnabled(PDCDispatcher dispatcher, PDCCacheBean pdcCacheConfig) {
        String dependsOnService = pdcCacheConfig.getAttribute("dependsOnService");
        boolean enabled = true;
        // A cache without dependsOnService is always enabled; with it, the named service must be
        // among the local dispatcher's services.
        if (dependsOnService != null && !dispatcher.getServices().contains(dependsOnService)) {
            LOGGER.info("dependsOnService disables cache: " + pdcCacheConfig.getName());
            enabled = false;
        }
        return enabled;
    }

    /**
     * Adds the cache to the config, applying some special rules around the
     * default cache.
     *
     * @param ehConfig
     *            the EhCache config
     * @param gridConfig
     *            the PDC grid config
     * @param ehCacheConfig
     *            the EhCache cache config
     */
    private void addCacheToGrid(Configuration ehConfig, PDCGridBean gridConfig,
            CacheConfiguration ehCacheConfig) {
        // Every enabled cache of the grid named "default" goes to addDefaultCache, so several
        // caches there each replace or collide with the default.
        if (isDefaultGrid(gridConfig)) {
            ehConfig.addDefaultCache(ehCacheConfig);
        }
        else {
            ehConfig.addCache(ehCacheConfig);
        }
    }

    /**
     * Checks if is default grid.
     *
     * @param gridConfig
     *            the grid config
     * @return true, if is default grid
     */
    private boolean isDefaultGrid(PDCGridBean gridConfig) {
        return "default".equals(gridConfig.getName());
    }

    /**
     * Sets cache attributes by dynamically using reflection.
     *
     * @param ehCacheConfig
     *            the cache config
     * @param pdcCacheConfig
     *            the PDC cache config
     */
    private void setCacheAttributes(CacheConfiguration ehCacheConfig, PDCCacheBean pdcCacheConfig) {
        for (QName attribute : pdcCacheConfig.getAttributes()) {
            String methodName = attribute.getLocalPart(); 
            // Attribute names are matched case-insensitively by SetterHelper, with or without a
            // "set" prefix; unknown names are ignored.
            if (useDynamicSetter(methodName)) { 
                String attributeValue = pdcCacheConfig.getAttribute(attribute);
                setterHelper.invokeSetter(ehCacheConfig, methodName, attributeValue);
            }
        }
    }

    /**
     * Checks whether the attribute is applied through a dynamic setter.
     *
     * @param methodName the attribute name
     * @return true, if the attribute is not set explicitly
     */
    private boolean useDynamicSetter(String methodName) {
        return !EXPLICIT_ATTRIBUTES.contains(methodName);
    }


    /**
     * Configure the peer listener factory.
     *
     * @param ehConfig
     *            the EhCache config
     * @param pdcConfig
     *            the PDC config
     */
    private void configurePeerListenerFactory(Configuration ehConfig, PDCBean pdcConfig) {
        new EhConfigFactoryHelper<Configuration>(ehConfig, pdcConfig.getPeerListenerFactory(),
                "addCacheManagerPeerListenerFactory", FactoryConfiguration.class,
                DEFAULT_PEER_LISTENER_FACTORY).configure();
    }

    /**
     * Configure the peer provider factory.
     *
     * @param ehConfig
     *            the EhCache config
     * @param pdcConfig
     *            the PDC config
     */
    private void configurePeerProviderFactory(Configuration ehConfig, PDCBean pdcConfig) {
        new EhConfigFactoryHelper<Configuration>(ehConfig, pdcConfig.getPeerProviderFactory(),
                "addCacheManagerPeerProviderFactory", FactoryConfiguration.class,
                DEFAULT_PEER_PROVIDER_FACTORY).configure();
    }

    /**
     * Configure the cache loader (for initial replication).
     *
     * @param cacheConfig
     *            the cache config
     * @param pdcCacheConfig
     *            the PDC cache config
     */
    private void configureBootstrapCacheLoader(CacheConfiguration cacheConfig, PDCCacheBean pdcCacheConfig) {
        new EhConfigFactoryHelper<CacheConfiguration>(cacheConfig,
                pdcCacheConfig.getCacheEventListenerFactory(),
                "addBootstrapCacheLoaderFactory",
                CacheConfiguration.BootstrapCacheLoaderFactoryConfiguration.class,
                DEFAULT_BOOTSTRAP_LOADER_FACTORY).configure();
    }

    /**
     * Configure the cache event listener factory.
     *
     * @param cacheConfig
     *            the cache config
     * @param pdcCacheConfig the PDC cache config
     */
    private void configureCacheEventListenerFactory(CacheConfiguration cacheConfig, PDCCacheBean pdcCacheConfig) {
        new EhConfigFactoryHelper<CacheConfiguration>(cacheConfig,
                pdcCacheConfig.getCacheEventListenerFactory(),
                "addCacheEventListenerFactory",
                CacheConfiguration.CacheEventListenerFactoryConfiguration.class,
                DEFAULT_REPLICATOR_FACTORY).configure();
    }

}
