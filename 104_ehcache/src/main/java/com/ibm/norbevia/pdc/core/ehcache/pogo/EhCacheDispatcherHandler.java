/*
 * Pogo handler that ties the cache manager's lifecycle to the engine. compose_impl points the
 * config manager at the engine context for resources. configure parses the CCL configuration,
 * finds dispatchers, derives RMI peers from them, registers those peers, records the local
 * dispatcher and initializes the config manager. initialize fetches the cache manager, builds the
 * peer listener and registers a JMX bean; reconfigure refreshes the peers, and dispose shuts the
 * cache manager down. Collaborators are shared singletons by default, or are injected through the
 * second constructor.
 */
package com.ibm.norbevia.pdc.core.ehcache.pogo;

import com.norbevia.pogo.config.HandlerFactory;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoEngine;
import com.norbevia.pogo.pdk.PogoException;
import com.ibm.norbevia.pdc.core.ehcache.CacheManagerDelegate;
import com.ibm.norbevia.pdc.core.ehcache.CacheManagerProvider;
import com.ibm.norbevia.pdc.core.ehcache.NorbeviaCacheManagerPeerProvider;
import com.ibm.norbevia.pdc.core.ehcache.DefaultEhPDCMBean;
import com.ibm.norbevia.pdc.core.ehcache.EhPDCMBean;
import com.ibm.norbevia.pdc.core.ehcache.config.ConfigLifeCycleManager;
import com.ibm.norbevia.pdc.core.ehcache.config.PogoEngineContextResourceLoader;
import com.ibm.norbevia.pdc.core.ehcache.config.ResourceLoader;
import com.ibm.norbevia.pdc.core.ehcache.rmi.CAMFactoryRMISocketFactory;
import com.ibm.norbevia.pdc.core.ehcache.rmi.RMIEndpoint;
import com.ibm.norbevia.pdc.core.ehcache.rmi.RMIPeerFinder;
import com.ibm.norbevia.pdc.core.ehcache.rmi.RMIPeerListener;
import com.ibm.norbevia.pdc.core.ehcache.rmi.RMIPeerListenerProvider;

import java.lang.management.ManagementFactory;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import net.sf.ehcache.Cache;
import net.sf.ehcache.distribution.CacheManagerPeerProvider;

import org.apache.log.Logger;

public class EhCacheDispatcherHandler extends BasicHandler {
    
    private static final Logger LOGGER = LogKitFactory.getLogger(EhCacheDispatcherHandler.class);

    /**
     * cacheManager and peerListener are set only in initialize. The other fields come from the
     * constructor, except that compose_impl replaces configManager.
     */
    private CacheManagerProvider cacheManagerProvider; 
    private CacheManagerDelegate cacheManager;
    private RMIPeerListener peerListener;
    private DispatcherFinder dispatcherFinder;
    private RMIPeerListenerProvider peerListenerProvider;
    private ConfigLifeCycleManager configManager;
    private CAMFactoryRMISocketFactory rmiSocketFactory;
    
    public EhCacheDispatcherHandler() {
        this(new HandlerFactory(), 
             CacheManagerProvider.getInstance(), 
             DispatcherFinderProvider.getInstance(),
             RMIPeerListenerProvider.getInstance(),
             ConfigLifeCycleManager.getInstance(),
             CAMFactoryRMISocketFactory.getInstance());
    }
    
    public EhCacheDispatcherHandler(HandlerFactory handlerFactory,
            CacheManagerProvider cacheManagerProvider, 
            DispatcherFinder dispatcherFinder,
            RMIPeerListenerProvider peerListenerProvider,
            ConfigLifeCycleManager configManager,
            CAMFactoryRMISocketFactory rmiSocketFactory) {
        
        super(LOGGER);
        this.cacheManagerProvider = cacheManagerProvider;
        this.dispatcherFinder = dispatcherFinder;
        this.peerListenerProvider = peerListenerProvider;
        this.configManager = configManager;
        this.rmiSocketFactory = rmiSocketFactory;
    }

    public void configure(Configuration configuration) {
        super.configure(configuration);
        LOGGER.debug("configure...");
        
        // Parsing comes first, so the local dispatcher and the initialize call below both reach a
        // config manager that has already seen this configuration.
        configManager.parseCCLConfiguration(configuration.getICCLConfiguration());
        
        Set<PDCDispatcher> dispatchers = dispatcherFinder.getDispatchers(configuration);
        Set<RMIEndpoint> initialPeers = findPeers(dispatchers);
        setInitialPeers(initialPeers);
        // Null when no dispatcher reports itself as local.
        PDCDispatcher localDispatcher = findLocalDispatcher(dispatchers);
        configManager.setLocalDispatcher(localDispatcher);

        configManager.initialize();
        LOGGER.debug("configured");
    }

    public void initialize() {
        super.initialize();
        LOGGER.debug("initialize...");
        // The cache manager is fetched here, not in configure, so dispose and logCacheInfo have
        // one only after initialize has run.
        this.cacheManager = cacheManagerProvider.getCacheManager();
        initializePeerListener();
        initializeMBean();
        if ( LOGGER.isInfoEnabled() ) {
            logCacheInfo();
        }
        LOGGER.debug("initialized");
    }

    private void initializeMBean() {
        // The platform MBean server is JVM-wide, so the fixed object name can be registered once
        // per JVM. A second attempt throws InstanceAlreadyExistsException, which the catch logs
        // instead of rethrowing.
        MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
        try {
            EhPDCMBean pdcMBean = new DefaultEhPDCMBean(cacheManager);
            // StandardMBean exposes pdcMBean through the EhPDCMBean interface, so the
            // implementation class need not follow the MBean naming pattern.
            final StandardMBean mbean = new StandardMBean(pdcMBean, EhPDCMBean.class);
            final ObjectName pdcMbeanName = new ObjectName("com.norbevia.pdc:type=pdcMbean");
            mBeanServer.registerMBean(mbean, pdcMbeanName);
            LOGGER.info("Registered mbean: " + pdcMbeanName);
        } catch (Exception e) {
            LOGGER.error("mbean registration exception", e);
        }
    }
    
    private void initializePeerListener() {
        // The peer listener exists only when the RMI peer provider is the Norbevia type. Otherwise
        // peerListener stays null and reconfigure does nothing.
        CacheManagerPeerProvider peerProvider = cacheManager.getCacheManagerPeerProvider("RMI");
        // instanceof is false for null, so a missing RMI provider is skipped the same way as one
        // of another type.
        if ( peerProvider instanceof NorbeviaCacheManagerPeerProvider ) {
            NorbeviaCacheManagerPeerProvider norbeviaPeerProvider = ((NorbeviaCacheManagerPeerProvider)peerProvider);
            norbeviaPeerProvider.init();
            this.peerListener = peerListenerProvider.getPeerListener(norbeviaPeerProvider);
        }
    }
    
    /**
     * Handles no messages: all of this handler's work happens in the lifecycle methods.
     */
    public void invokeImpl(MessageContext mc) throws PogoException {
    }

    private void setInitialPeers(Set<RMIEndpoint> initialPeers) {
        // The SSL endpoints go to the socket factory first, and then the same set becomes the
        // listener provider's initial peers.
        rmiSocketFactory.registerPeerSSLEndpoints(initialPeers);
        peerListenerProvider.setInitialPeers(initialPeers);
    }
    
    @Override
    public void reconfigure(Configuration configuration) {
        super.reconfigure(configuration);
        LOGGER.debug("reconfigure...");
        
        if ( peerListener != null ) { // if never initialized, do nothing here
            Set<PDCDispatcher> dispatchers = dispatcherFinder.getDispatchers(configuration);
            // Old SSL endpoints are cleared before the new peers are computed. The new
            // peers are then registered with the socket factory before the listener is reconfigured.
            rmiSocketFactory.clearPeerSSLEndpoints();
            Set<RMIEndpoint> peers = findPeers(dispatchers);
            rmiSocketFactory.registerPeerSSLEndpoints(peers);
            peerListener.reconfigure(peers);
        }
        LOGGER.debug("reconfigured");
    }

    private Set<RMIEndpoint> findPeers(Set<PDCDispatcher> dispatchers) {
        // A new RMIPeerFinder is built on every call, so no finder state carries over between
        // configure and reconfigure.
        return new RMIPeerFinder().findPeers(dispatchers);
    }
    
    /**
     * Scans every dispatcher and keeps the last local one it meets, so with several local
     * dispatchers the set's iteration order decides which one is returned. Returns null when none
     * is local.
     */
    protected PDCDispatcher findLocalDispatcher(Set<PDCDispatcher> dispatchers) {
        PDCDispatcher localDispatcher = null;
        for (PDCDispatcher dispatcher : dispatchers) {
            if ( dispatcher.isLocalDispatcher() ) {
                localDispatcher = dispatcher;
            }
        }
        return localDispatcher;
    }
    
    private void logCacheInfo() {
        LOGGER.info("CacheManager '" + cacheManager.getName() + "' " + cacheManager.getStatus());
        String[] cacheNames = cacheManager.getCacheNames();
        // A null name array is skipped, so only the manager line is logged.
        if ( cacheNames != null ) {
            for (String cacheName : cacheNames) {
                Cache cache = cacheManager.getCache(cacheName);
                LOGGER.info("Cache: '" + cacheName + "' size=" + cache.getSize() + ", status=" + cache.getStatus());
            }
        }
    }
    
    public void dispose() {
        super.dispose();
        // cacheManager stays null if initialize never ran, and then nothing is logged or shut
        // down.
        if (cacheManager != null) {
            if ( LOGGER.isInfoEnabled() ) {
                logCacheInfo();
            }
            cacheManager.shutdown();
            LOGGER.info("cache manager shutdown");
        }
    }

    public void compose_impl(PogoEngine engine) throws PogoException {
        LOGGER.debug("compose_impl...");
        // load configuration resources through the engine context
        ResourceLoader resourceLoader = new PogoEngineContextResourceLoader(engine.getContext());
        // Replaces whatever config manager the constructor received with the shared instance, then
        // sets its resource loader.
        this.configManager = ConfigLifeCycleManager.getInstance();
        this.configManager.setResourceLoader(resourceLoader);
    }
}
