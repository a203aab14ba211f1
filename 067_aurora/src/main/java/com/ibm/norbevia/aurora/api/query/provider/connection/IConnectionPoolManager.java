package com.ibm.norbevia.aurora.api.query.provider.connection;

/**
 * Connection pool manager interface
 */
public interface IConnectionPoolManager {
	/**
	 * Register a provider connection pool with the manager
	 * @param pool the pool to register 
	 */
	public void registerPool(IProviderConnectionPool pool);
	
	/**
	 * Unregister the given provider connection pool with the manager 
	 * @param pool the pool to unregister
	 */
	public void unregisterPool(IProviderConnectionPool pool);
	
	/**
	 * Shutdown the manager
	 */
	public void shutdown();
}
