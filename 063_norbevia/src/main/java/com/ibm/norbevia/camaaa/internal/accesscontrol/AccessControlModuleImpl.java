/*
 * Builds and hands out the single shared access-control module, which reads configuration, creates
 * the two policy factories and the identity provider, then serves policies and identities from
 * them. initialize() gets the configuration from CCLConfigurationFactory and runs its init.
 * initialize(cclConfig) reads the dispatcher URL and provider limits and builds a
 * CAMCachedIdentityProvider. The package-private initialize(cclConfig, provider) then reads both
 * factory class names, loads the factories and stores the provider. getPolicy, getLBPolicy and
 * getIdentity depend on those fields, so initialization must run first. Each successful initialize
 * raises a reference count that terminate lowers, and testConfiguration checks a configuration
 * without touching the module's fields.
 */
package com.ibm.norbevia.camaaa.internal.accesscontrol;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlException;
import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlModule;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;
import com.ibm.norbevia.internal.camaaa.accesscontrol.IdentityProvider;
import com.ibm.norbevia.internal.camaaa.accesscontrol.IntegratedPolicy;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Policy;
import com.ibm.norbevia.internal.camaaa.accesscontrol.PolicyFactory;

import java.net.MalformedURLException;
import java.net.URL;

import org.dom4j.Element;

public final class AccessControlModuleImpl implements AccessControlModule {

    /**
     * Lazily created by getInstance and never reset, so every caller shares one module and its
     * reference count.
     */
    private static AccessControlModuleImpl acModuleInstance;

    private static final String INTERNAL_DISPATCHER = "internalDispatcher";
    private static final String LB_POLICY_FACTORY_NAME = "lbPolicyFactoryName";
    private static final String POLICY_FACTORY_NAME = "policyFactoryName";

    private static final int DEFAULT_MAX_HOST_CONNECTIONS = 100;
    private static final int DEFAULT_CACHE_TIMEOUT_IN_SECONDS = 60;

    /**
     * Counts successful initialize calls not yet matched by terminate; it is raised only after
     * both factories and the provider are in place.
     */
    private int instanceCount;

    private URL queryServiceURL;
    private int maxHostConnections;
    private int cacheTimeOutInSeconds;
    private PolicyFactory lbPolicyFactory;
    private String lbPolicyFactoryName;
    private PolicyFactory policyFactory;
    private String policyFactoryName;
    private CAMIdentityProvider identityProvider;

    private AccessControlModuleImpl()
    {
    }

    /**
     * Returns the fixed 60-second default without reading cclConfig.
     */
    private static int getCacheTimeOut(final ICCLConfiguration cclConfig) throws AccessControlException,
            CCLConfigurationException
    {
        return DEFAULT_CACHE_TIMEOUT_IN_SECONDS;
    }

    /**
     * Synchronized on the class so two threads making the first call cannot each create an
     * instance.
     */
    public static synchronized AccessControlModuleImpl getInstance()
    {
        if (acModuleInstance == null) {
            acModuleInstance = new AccessControlModuleImpl();
        }
        return acModuleInstance;
    }

    /**
     * A missing key (null) is an error, but an empty string is accepted and later selects the
     * built-in CAMLBPolicyFactory.
     */
    private static String getLBPolicyFactoryName(final ICCLConfiguration cclConfig) throws AccessControlException,
            CCLConfigurationException
    {
        final String policyFactoryName = cclConfig.getValue(LB_POLICY_FACTORY_NAME, false);
        if (policyFactoryName == null) {
            throw new AccessControlException("AAA_ACM_E_CANNOT_GET_POLICY_FACTORY_NAME");
        }
        return policyFactoryName;
    }

    /**
     * Returns the fixed default of 100 without reading cclConfig.
     */
    private static int getMaxHostConnections(final ICCLConfiguration cclConfig) throws AccessControlException,
            CCLConfigurationException
    {
        return DEFAULT_MAX_HOST_CONNECTIONS;
    }

    private static String getPolicyFactoryName(final ICCLConfiguration cclConfig) throws AccessControlException,
            CCLConfigurationException
    {
        final String policyFactoryName = cclConfig.getValue(POLICY_FACTORY_NAME, false);
        if (policyFactoryName == null) {
            throw new AccessControlException("AAA_ACM_E_CANNOT_GET_POLICY_FACTORY_NAME");
        }
        return policyFactoryName;
    }

    /**
     * A null value, an empty value and an unparseable URL all give the same error code; only the
     * malformed case keeps the parse exception as the cause.
     */
    private static URL getQueryServiceURL(final ICCLConfiguration cclConfig) throws AccessControlException,
            CCLConfigurationException
    {
        try {
            final String serviceUrlStr = cclConfig.getValue(INTERNAL_DISPATCHER, false);
            if (serviceUrlStr == null || serviceUrlStr.length() == 0) {
                throw new AccessControlException("AAA_ACM_E_CANNOT_GET_SERVICE_URL");
            }
            final URL queryServiceURL = new URL(serviceUrlStr);
            return queryServiceURL;
        } catch (final MalformedURLException e) {
            throw new AccessControlException("AAA_ACM_E_CANNOT_GET_SERVICE_URL", e);
        }
    }

    /**
     * Loads the class by its fully qualified name and calls its no-argument constructor; the three
     * reflection failures are reported under one error code with the original exception as cause.
     */
    private static PolicyFactory initPolicyFactory(final String policyFactoryName) throws AccessControlException
    {
        try {
            final Class policyFactoryClass = Class.forName(policyFactoryName);
            return (PolicyFactory) policyFactoryClass.newInstance();
        } catch (final ClassNotFoundException e) {
            throw new AccessControlException("AAA_ACM_E_LOADING_POLICY_FACTORY", e);
        } catch (final IllegalAccessException e) {
            throw new AccessControlException("AAA_ACM_E_LOADING_POLICY_FACTORY", e);
        } catch (final InstantiationException e) {
            throw new AccessControlException("AAA_ACM_E_LOADING_POLICY_FACTORY", e);
        }
    }

    @Override
    public Identity getIdentity(final Element soapHeader) throws AccessControlException
    {
        return identityProvider.getIdentity(soapHeader);
    }

    IdentityProvider getIdentityProvider()
    {
        return identityProvider;
    }

    @Override
    public IntegratedPolicy getIntegratedPolicy()
    {
        CAMIntegratedPolicy policy;
        // Each call builds a new CAMIntegratedPolicy; nothing is cached or shared between callers.
        synchronized (this) {
            policy = new CAMIntegratedPolicy();
        }
        return policy;
    }

    @Override
    public Policy getLBPolicy()
    {
        Policy policy;
        synchronized (this) {
            // Each call asks the factory for a new policy; lbPolicyFactory is null until
            // initialization has run.
            policy = lbPolicyFactory.createPolicy();
        }
        return policy;
    }

    @Override
    public Policy getPolicy()
    {
        Policy policy;
        synchronized (this) {
            policy = policyFactory.createPolicy();
        }
        return policy;
    }

    private void increaseRefCount()
    {
        instanceCount++;
    }

    @Override
    public synchronized void initialize() throws AccessControlException
    {
        // Unlike the overload that takes a configuration, this one holds the module's lock for the
        // whole initialization.
        final ICCLConfiguration cclConfig = CCLConfigurationFactory.getInstance();
        try {
            // When the factory returns no configuration, init is skipped and null is passed on to
            // initialize(cclConfig).
            if (cclConfig != null) {
                cclConfig.init();
            }
        } catch (final CCLConfigurationException cause) {
            throw new AccessControlException("AAA_ACM_E_ACCESSCONTROL_INITIALIZE_FAILED", cause);
        }
        initialize(cclConfig);
    }

    @Override
    public void initialize(final ICCLConfiguration cclConfig) throws AccessControlException
    {
        // The provider settings must be read before the provider is built, because its constructor
        // takes the URL, connection limit and timeout from these fields.
        initProviderConfig(cclConfig);
        final CAMIdentityProvider defaultIdentityProvider = new CAMCachedIdentityProvider(queryServiceURL,
                maxHostConnections, cacheTimeOutInSeconds);
        initialize(cclConfig, defaultIdentityProvider);
    }

    /**
     * The names must be read before the factories are built, because the two initPolicyFactory
     * steps read policyFactoryName and lbPolicyFactoryName from fields. The count rises only when
     * every step succeeds, so a failed initialize needs no matching terminate.
     */
    void initialize(final ICCLConfiguration cclConfig, final CAMIdentityProvider idProvider) throws AccessControlException
    {
        try {
            initPolicyFactoryConfig(cclConfig);
            initPolicyFactory(cclConfig);
            initLBPolicyFactory(cclConfig);
            identityProvider = idProvider;
            increaseRefCount();
        } catch (final AccessControlException e) {
            throw new AccessControlException("AAA_ACM_E_ACCESSCONTROL_INITIALIZE_FAILED", e);
        }
    }

    private void initLBPolicyFactory(final ICCLConfiguration cclConfig) throws AccessControlException
    {
        try {
            // Clearing the field first means a failed load leaves it null rather than keeping the
            // factory from an earlier initialization.
            if (lbPolicyFactory != null) {
                lbPolicyFactory = null;
            }
            // A non-empty name loads that class reflectively; an empty name, for example "", falls
            // back to the built-in CAMLBPolicyFactory.
            if (lbPolicyFactoryName.length() != 0) {
                lbPolicyFactory = initPolicyFactory(lbPolicyFactoryName);
            }
            else {
                lbPolicyFactory = new CAMLBPolicyFactory();
            }
        } catch (final AccessControlException e) {
            throw new AccessControlException("AAA_ACM_E_ACCESSCONTROL_INITIALIZE_FAILED", e);
        }
    }

    private void initPolicyFactory(final ICCLConfiguration cclConfig) throws AccessControlException
    {
        try {
            // Cleared first for the same reason as in initLBPolicyFactory: a failed load leaves
            // the field null.
            if (policyFactory != null) {
                policyFactory = null;
            }
            // A non-empty name loads that class reflectively; an empty name falls back to the
            // built-in CAMPolicyFactory.
            if (policyFactoryName.length() != 0) {
                policyFactory = initPolicyFactory(policyFactoryName);
            }
            else {
                policyFactory = new CAMPolicyFactory();
            }
        } catch (final AccessControlException e) {
            throw new AccessControlException("AAA_ACM_E_ACCESSCONTROL_INITIALIZE_FAILED", e);
        }
    }

    /**
     * Both names are read before either factory is built, so a missing key for either one stops
     * initialization before any factory is replaced.
     */
    private void initPolicyFactoryConfig(final ICCLConfiguration cclConfig) throws AccessControlException
    {
        try {
            policyFactoryName = getPolicyFactoryName(cclConfig);
            lbPolicyFactoryName = getLBPolicyFactoryName(cclConfig);

        } catch (final CCLConfigurationException e) {
            throw new AccessControlException("AAA_ACM_E_ACCESSCONTROL_INITIALIZE_FAILED", e);
        }
    }

    private void initProviderConfig(final ICCLConfiguration cclConfig) throws AccessControlException
    {
        try {
            queryServiceURL = getQueryServiceURL(cclConfig);
            maxHostConnections = getMaxHostConnections(cclConfig);
            cacheTimeOutInSeconds = getCacheTimeOut(cclConfig);
        } catch (final CCLConfigurationException e) {
            throw new AccessControlException("AAA_ACM_E_ACCESSCONTROL_INITIALIZE_FAILED", e);
        }
    }

    @Override
    public void reconfigure() throws AccessControlException
    {

    }

    @Override
    public synchronized void terminate()
    {
        // The first initialize raises the count to 1, so the terminate that matches the last
        // initialize shuts the provider down. For example, after two initializes, the second
        // terminate shuts it down.
        if (instanceCount > 1) {
            instanceCount--;
        }
        else {
            instanceCount = 0;
            identityProvider.terminate();
            identityProvider = null;
        }
    }

    @Override
    public void testConfiguration(final ICCLConfiguration config) throws AccessControlException
    {
        try {
            getQueryServiceURL(config);
            getMaxHostConnections(config);
            final String factoryName = getPolicyFactoryName(config);
            final String lbFactoryName = getLBPolicyFactoryName(config);
            if (factoryName.length() != 0) {
                initPolicyFactory(factoryName);
            }
            if (lbFactoryName.length() != 0) {
                initPolicyFactory(lbFactoryName);
            }

        } catch (final AccessControlException e) {
            throw new AccessControlException("AAA_ACM_E_CONFIG_TEST_FAILED", e);
        } catch (final CCLConfigurationException e) {
            throw new AccessControlException("AAA_ACM_E_CONFIG_TEST_FAILED", e);
        }

    }

}
