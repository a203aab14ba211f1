package com.ibm.bi.platform.moser.core.cm.kerberos;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;

/**
 * A factory class for getting hold of an ICCLConfiguration instance.
 * 
 * By default the base implementation from CCLConfigurationFactory is used.
 * A custom implementation can be registered during app startup with...
 * 
 * XQECCLConfigurationFactory.initialize(new YourCustomImplementationFactory());
 * 
 * You can change the underlying implementation by calling the initialize() method again.
 *
 */
public class XQECCLConfigurationFactory {

    /**
     * Not volatile; a factory registered on one thread may not be seen at once by others.
     */
    private static ICCLConfigurationFactory configFactoryImpl;

    private XQECCLConfigurationFactory() { }

    /**
     * Configure this factory to use the provided ICCLConfigurationFactory.
     * Multiple calls are allowed, at any time.
     *
     * @param aConfigFactoryImpl
     */
    public static void initialize(ICCLConfigurationFactory aConfigFactoryImpl) {
        configFactoryImpl = aConfigFactoryImpl;
    }

    /**
     * Get an instance from the factory. 
     * 
     * If no factory has been registered and if one already exists, return it.
     * Otherwise create a base implementation.
     * @return an ICCLConfiguration instance
     */
    public static ICCLConfiguration getInstance() {
        ICCLConfiguration cclConfig;
        // Without a registered factory, uses the shared CCL instance, creating a configuration
        // only when none exists yet.
        if (configFactoryImpl == null) {
            cclConfig = CCLConfigurationFactory.getInstance();
            if (cclConfig == null) {
                cclConfig = CCLConfigurationFactory.createConfiguration();
            }
        } else {
            cclConfig = configFactoryImpl.getInstance();
        }
        return cclConfig;
    }

    /**
     * Always builds a new configuration rather than returning the shared one.
     */
    public static ICCLConfiguration createConfiguration() {
        if (configFactoryImpl == null) {
            return CCLConfigurationFactory.createConfiguration();
        }
        return configFactoryImpl.createConfiguration();
    }
}
