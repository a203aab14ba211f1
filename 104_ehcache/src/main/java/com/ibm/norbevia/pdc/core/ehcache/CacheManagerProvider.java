/*
 * Builds one ehcache CacheManager lazily on the first getCacheManager call and returns the same
 * wrapping DefaultCacheManagerDelegate from then on. Setup runs in order: register this class's
 * loader with the RMI LoaderHandler, install the SSL socket factory when replication is on, build
 * the manager from the configuration builder, then register statistics MBeans. The replication and
 * SSL switches come from the ConfigLifeCycleManager's properties.
 */
package com.ibm.norbevia.pdc.core.ehcache;

import com.ibm.norbevia.pdc.core.ehcache.config.ConfigLifeCycleManager;
import com.ibm.norbevia.pdc.core.ehcache.config.ConfigProperties;
import com.ibm.norbevia.pdc.core.ehcache.config.EhCacheConfigurationException;
import com.ibm.norbevia.pdc.core.ehcache.config.EhCacheManagerConfigBuilder;
import com.ibm.norbevia.pdc.core.ehcache.pogo.LogKitFactory;
import com.ibm.norbevia.pdc.core.ehcache.rmi.CAMFactoryRMISocketFactory;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.rmi.server.RMISocketFactory;

import javax.management.MBeanServer;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.management.ManagementService;

import org.apache.log.Logger;

import sun.rmi.server.LoaderHandler;

/**
 * A CacheManagerProvider creates and manages a {@link CacheManagerDelegate}
 * instance for a single application.
 */
public class CacheManagerProvider {

    private static final Logger LOGGER = LogKitFactory.getLogger(CacheManagerProvider.class);

    private static final CacheManagerProvider INSTANCE = new CacheManagerProvider();

    /**
     * Singleton getter method.
     * 
     * @return The singleton instance of {@link CacheManagerProvider}.
     */
    public static CacheManagerProvider getInstance() {
        return INSTANCE;
    }

    /**
     * True if the RMI SocketFactory has already been initialized for this VM.
     * Only need to initialize it once per VM.
     */
    private static boolean rmiSocketFactoryInitialized = false;

    private final CAMFactoryRMISocketFactory camFactory;

    private CacheManager cacheManager;

    private CacheManagerDelegate cacheManagerDelegate;

    private EhCacheManagerConfigBuilder ehConfigBuilder;

    private ConfigLifeCycleManager configManager;

    protected CacheManagerProvider() {
        this(CAMFactoryRMISocketFactory.getInstance(), EhCacheManagerConfigBuilder.getInstance(),
                ConfigLifeCycleManager.getInstance());
    }

    protected CacheManagerProvider(CAMFactoryRMISocketFactory camFactory,
            EhCacheManagerConfigBuilder ehConfigBuilder,
            ConfigLifeCycleManager configManager) {
        this.camFactory = camFactory;
        this.ehConfigBuilder = ehConfigBuilder;
        this.configManager = configManager;
    }

    /**
     * Synchronized so concurrent first calls cannot build two managers. If a step before the
     * delegate is assigned throws, the delegate stays null and the next call repeats setup.
     */
    public synchronized CacheManagerDelegate getCacheManager() {
        if (cacheManagerDelegate == null) {
            registerClassLoader();
            // Installed before the manager is built so RMI sockets opened while building it use
            // the factory.
            initRMISocketFactory();
            cacheManager = newCacheManager();
            cacheManagerDelegate = new DefaultCacheManagerDelegate(cacheManager);
            // Must follow the assignment above, since registerMBeans reads the cacheManager field.
            registerMBeans();
        }
        return cacheManagerDelegate;
    }

    private CacheManager newCacheManager() {
        LOGGER.info("Creating new CacheManager...");
        CacheManager manager = null;
        try {
        	manager = new CacheManager(ehConfigBuilder.getConfiguration(configManager));
        } catch (Exception e) {
            LOGGER.debug("Failed to create CacheManager with default configuration", e);
			// With enableReplication true, a first failure sets it to false and builds again. With
			// it false or absent, the cause is wrapped in EhCacheConfigurationException. A second
			// failure propagates unwrapped.
			boolean replicationEnabled = getConfigBoolean("com.ibm.norbevia.pdc.config.enableReplication", false);
			// We need to try again with replication turned off
            if (replicationEnabled) {
				setConfigBoolean("com.ibm.norbevia.pdc.config.enableReplication", false);
                manager = new CacheManager(ehConfigBuilder
                        .getConfiguration(configManager));
                LOGGER.warn("CacheManager created but replication has been disabled: " + e.getMessage());
                return manager;
            }
			throw new EhCacheConfigurationException(e);
        } finally {
            // Runs on failure too, so null is logged when building throws.
            LOGGER.info("Returning CacheManager: " + manager);
        }
		return manager;
    }

    /**
     * Registers the class loader of this class as the RMI codebase loader
     * with the Sun loader handler.
     */
    private void registerClassLoader() {
        LoaderHandler.registerCodebaseLoader(getClass().getClassLoader());
    }

    private void registerMBeans() {
        MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
        // The flags, in ehcache's order, skip the manager, the caches and the cache
        // configurations, and register only cache statistics.
        ManagementService.registerMBeans(cacheManager, mBeanServer, false, false, false, true);

    }

    private void initRMISocketFactory() {
        if (rmiSocketFactoryInitialized) {
            // already set up
            return;
        }

        try {
			boolean enableReplication = getConfigBoolean("com.ibm.norbevia.pdc.config.enableReplication", false);
			// Example: if enableReplication is absent it counts as false, so nothing is installed.
			// If enableReplication is true and useSSL is absent, the factory is initialised with
			// true and installed.
			boolean useSSL = getConfigBoolean("com.ibm.norbevia.pdc.config.useSSL", true);
			if (enableReplication && useSSL) {
				camFactory.initialize(useSSL);
                LOGGER.info("installing CAMFactoryRMISocketFactory as the RMISocketFactory");
                RMISocketFactory.setSocketFactory(camFactory);
                rmiSocketFactoryInitialized = true;
			}
        } catch (IOException e) {
            // Also covers the SocketException that setSocketFactory throws when a factory is
            // already installed.
            throw new EhCacheConfigurationException(e);
        }
    }
    
    private boolean getConfigBoolean(String key, boolean defaultValue) {
    	ConfigProperties configProps = configManager.getConfigProps();
		// The property must be a Boolean or absent; any other type throws ClassCastException.
		Boolean value = (Boolean) configProps.get(key);
    	return (value != null) ? value : defaultValue;
    }
    
    private void setConfigBoolean(String key, boolean b) {
    	ConfigProperties configProps = configManager.getConfigProps();
		configProps.put(key, b);
    }
    
}
