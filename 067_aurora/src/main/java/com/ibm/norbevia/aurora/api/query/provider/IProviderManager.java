package com.ibm.norbevia.aurora.api.query.provider;

import java.util.Properties;

/**
 * Provider manager interface
 */
public interface IProviderManager {
	/**
	 * Register a new data provider type
	 * @param name string name used by service to obtain an instance of this provider
	 * @param serviceProxyClassName fully qualified name of the service proxy class
	 * @param options provider specific configuration options
	 * @throws ProviderAlreadyRegisteredException if the provider name is already registered
	 */
	void registerDataProvider(String name, String serviceProxyClassName, Properties options);
	
	/**
	 * Remove a registered data provider
	 * @param name string name of the provider to remove
	 * @throws NoSuchProviderException if the provider was not registered
	 */
	void deregisterDataProvider(String name);
	
	/**
	 * Get a data provider by name.  Usually used to get the data provider associated with a data source.
	 * @param name string name of the provider of interest
	 * @return the data provider of the given name
	 * @throws NoSuchProviderException if the provider was not registered
	 */
	IDataProvider getDataProvider(String name);
	
	/**
	 * Shuts down the manager; provider lookups should not be expected to work afterwards.
	 */
	void dispose();
}
