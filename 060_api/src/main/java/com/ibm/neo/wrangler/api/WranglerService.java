package com.ibm.neo.wrangler.api;

import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point to the Distributed Wrangler service. This service creates other
 * distributed or threading primitives (i.e. Distributed Locks, Distributed
 * Leader Election, Distributed Atomic Int, etc.)
 * <p>
 * This service must be initialized, before it can be used
 * 
 * <pre>
 * Properties config = new Properties();
 * config.setProperty(PSWranglerProvider.PROP_PS_MEMBERS, &quot;target1,target2&quot;);
 * WranglerService.initialize(config);
 * </pre>
 * <p>
 * and it should be terminated when finished
 * 
 * <pre>
 * WranglerService.terminate();
 * </pre>
 * 
 */
public class WranglerService {

    /**
     * Name of WranglerProvider property in the Properties to specify which
     * distribution provider to use
     */
    public static final String PROP_PROVIDER = "wrangler.provider";

    /**
     * Default distributed provider
     */
    private static final String DEFAULT_PROVIDER = "com.ibm.neo.wrangler.provider.ps.PSWranglerProvider";

    private static final Logger LOGGER = LoggerFactory.getLogger(WranglerService.class);

    /**
     * This field is read and written by the unsynchronized initialize and terminate as well as by
     * the synchronized getInstance.
     */
    private static WranglerService sInstance = null;

    /**
     * @return true if this service has been initialized
     */
    public static boolean isInitialized() {
        return null != sInstance;
    }

    /**
     * Initializes this service with the specified configuration. Note: This
     * method will block until the wrangler provider is ready to create other
     * distributed objects.
     * 
     * @param config configuration. If {@value WranglerService#PROP_PROVIDER}
     *            property has not been specified, the
     *            {@value #DEFAULT_PROVIDER} will be used.
     * @throws WranglerException a problem occurred when trying to connect with
     *             the distributed wrangler target
     */
    public static void initialize(Properties config) throws WranglerException {
        if (null != sInstance) {
            // Repeated initialization fails here instead of replacing the running provider.
            throw new IllegalStateException("WranglerService was already initialized.");
        }
        LOGGER.info("Initializing WranglerService singleton with config: {}", config);
        // The constructor swallows provider failures, so the singleton is still set even when the
        // provider could not start, and later calls retry creating it.
        sInstance = new WranglerService(config);
    }

    /**
     * Terminates this service. Disposes all resources not needed anymore.
     */
    public static void terminate() {
        if (null != sInstance) {
            try {
                LOGGER.info("Disposing WranglerService singleton");
                sInstance.dispose();
            }
            catch (WranglerException ex) {
                LOGGER.error("Unexpected error", ex);
            }
            finally {
                // The singleton is cleared even if dispose throws, which lets initialize be called
                // again.
                sInstance = null;
            }
        }
    }

    /**
     * Gets the singleton instance of the Distributed Wrangler service
     * 
     * @throws IllegalStateException if this service has not been initialized
     * @return the singleton instance of the Distributed Wrangler
     */
    public static synchronized WranglerService getInstance() {
        if (null == sInstance) {
            throw new IllegalStateException("WranglerService singleton was not initialized.");
        }
        return sInstance;
    }

    /**
     * Initializes the WranglerProvider
     * 
     * @param config config
     * @throws WranglerException if an error occurred
     */
    private static WranglerProvider initProvider(Properties config) throws WranglerException {
        String providerName = getProviderName(config);
        try {
            Class<?> providerClass = Class.forName(providerName);
            // The provider class needs a public no-argument constructor; it is configured through
            // initialize, not through its constructor.
            WranglerProvider provider = (WranglerProvider) providerClass.newInstance();
            provider.initialize(config);
            return provider;
        }
        catch (WranglerException ex) {
            LOGGER.error("Failed to initialize WranglerProvider ({})", providerName, ex);
            // Wrangler exceptions are rethrown unchanged, while every other failure, including
            // class-loading and cast errors, is wrapped.
            throw ex;
        }
        catch (Exception ex) {
            LOGGER.error("Failed to initialize WranglerProvider ({})", providerName, ex);
            throw new WranglerException(ex);
        }
    }

    /**
     * @param config the configuration
     * @return the name of the provider
     */
    private static final String getProviderName(Properties config) {
        // The lookup order is the config entry, then the JVM system property, then the default. An
        // empty value counts as unset at each step.
        String providerName = config.getProperty(PROP_PROVIDER);
        if (StringUtils.isEmpty(providerName)) {
            providerName = System.getProperty(PROP_PROVIDER);
        }
        if (StringUtils.isEmpty(providerName)) {
            providerName = DEFAULT_PROVIDER;
        }
        return providerName;
    }

    private final Properties config;

    private final AtomicReference<WranglerProvider> providerRef;

    private final Object providerSync;

    /**
     * Constructor - should be called solely from "initialize"
     * 
     * @throws WranglerException error
     */
    protected WranglerService() throws WranglerException {
        this(new Properties());
    }

    /**
     * Constructor - should be called solely from "initialize"
     * 
     * @throws WranglerException error
     */
    public WranglerService(Properties config) throws WranglerException {
        // The reference starts as null so that the first getOrCreateProvider call builds the
        // provider.
        providerRef = new AtomicReference<WranglerProvider>(null);
        providerSync = new Object();
        this.config = config;

        // Force an initializing of the provider
        try {
            // Any failure has already been logged by initProvider; the next getter call will
            // attempt creation again.
            getOrCreateProvider();
        }
        catch (Exception ex) {
            // Log output will be sufficient
        }
    }

    /**
     * Disposes this service
     * 
     * @throws WranglerException
     */
    public void dispose() throws WranglerException {
        // getAndSet ensures the provider is terminated only once, even if dispose runs twice.
        WranglerProvider provider = providerRef.getAndSet(null);
        if (provider != null) {
            provider.terminate();
        }
    }

    /**
     * Gets a distributed lock API. The new object gets automatically registered
     * on other participants on the same running job. Note, multiple calls to
     * create a lock for the given path on the same WranglerService will
     * actually return the same object.
     * 
     * @param name the path of the lock
     * @return a distributed lock API
     * @throws WranglerException unexpected error
     */
    public DLock getDLock(String name) throws WranglerException {
        WranglerProvider provider = getOrCreateProvider();
        return provider.getDLock(name);
    }

    /**
     * Creates a distributed atomic int API. The new object gets automatically
     * registered on other participants on the same running job. Note, multiple
     * calls to create the same distributed atomic int will actually return the
     * same object.
     * 
     * @param name the name of the atomic int
     * @return a distributed atomic int
     * @throws WranglerException unexpected error
     */
    public DAtomicInt getDAtomicInt(String name) throws WranglerException {
        WranglerProvider provider = getOrCreateProvider();
        return provider.getDAtomicInt(name);
    }

    /**
     * Creates a distributed atomic long API. The new object gets automatically
     * registered on other participants on the same running job. Note, multiple
     * calls to create the same distributed atomic long will actually return the
     * same object.
     * 
     * @param name the name of the atomic long
     * @return a distributed atomic long
     * @throws WranglerException unexpected error
     */
    public DAtomicLong getDAtomicLong(String name) throws WranglerException {
        WranglerProvider provider = getOrCreateProvider();
        return provider.getDAtomicLong(name);
    }

    /**
     * Creates a distributed leader latch API. The new object gets automatically
     * registered on other participants on the same running job. Note, multiple
     * calls to create a latch for the given path on the same WranglerService
     * will actually return the same object.
     * 
     * @param name the path of the latch
     * @return a distributed leader latch
     * @throws WranglerException unexpected error
     */
    public DLeaderLatch getDLeaderLatch(String name) throws WranglerException {
        WranglerProvider provider = getOrCreateProvider();
        return provider.getDLeaderLatch(name);
    }

    /**
     * Creates a group member
     * 
     * @param group group path
     * @param thisId ID of member
     * @param thisData data
     * @return an object that represents the member
     * @throws WranglerException unexpected error
     */
    public DGroupMember getDGroupMember(String group, String thisId, byte[] thisData) throws WranglerException {
        WranglerProvider provider = getOrCreateProvider();
        return provider.getDGroupMember(group, thisId, thisData);
    }

    /**
     * Gets or creates the WranglerProvider and throws an exception if it
     * could not be initialized
     * 
     * @return the WranglerProvider
     * @throws WranglerException if the provider could not be initialized
     */
    private WranglerProvider getOrCreateProvider() throws WranglerException {
        // See if provider already exists
        WranglerProvider provider = providerRef.get();
        // Double-checked creation: the fast path skips the lock, and the second read inside the
        // lock stops two threads from each building a provider.
        if (null == provider) {
            synchronized (providerSync) {
                provider = providerRef.get();
                if (null == provider) {
                    // Provider does not exist so create it and store it.
                    // If there is already another
                    // thread creating a provider, let this thread block until
                    // the other thread
                    // is registered and ready
                    provider = initProvider(config);
                    // Only this locked block writes a non-null value and the reference was just
                    // seen as null, so this compareAndSet succeeds unless dispose ran at the same
                    // moment.
                    providerRef.compareAndSet(null, provider);
                }
            }
        }
        // If initProvider throws, nothing is stored and the next call tries again.
        return provider;
    }
}
