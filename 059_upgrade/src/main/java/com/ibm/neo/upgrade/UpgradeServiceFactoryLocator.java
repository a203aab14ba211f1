/*
 * Picks the upgrade service factory class named in the configuration, falling back to a default
 * class name, and instantiates it by reflection.
 */
package com.ibm.neo.upgrade;

import java.util.Properties;

public class UpgradeServiceFactoryLocator {

    public static final String PROP_UPGRADE_SERVICE_FACTORY_IMPL = "com.ibm.neo.upgrade.service.factory-impl"; //$NON-NLS-1$
    
    public static final String DEFAULT_UPGRADE_SERVICE_FACTORY_IMPL = "com.ibm.neo.upgrade.UpgradeServiceFactory"; //$NON-NLS-1$
    
    public static IUpgradeServiceFactory getFactory(Properties configuration)
        throws UpgradeException
    {
        String serviceFactoryName =
            configuration.getProperty( PROP_UPGRADE_SERVICE_FACTORY_IMPL, DEFAULT_UPGRADE_SERVICE_FACTORY_IMPL);

        try {
            Class<?> factoryClass = Class.forName(serviceFactoryName);
            // newInstance needs an accessible no-argument constructor; any failure, including a
            // class that does not implement IUpgradeServiceFactory, is rethrown as
            // UpgradeException naming the class.
            return (IUpgradeServiceFactory)factoryClass.newInstance();
        } catch (Exception ex) {
            throw new UpgradeException("Failed to load upgrade service factory class: " + serviceFactoryName, ex); //$NON-NLS-1$
        }
    }
}
