package com.ibm.norbevia.aurora.api.query.provider.connection;

import com.ibm.norbevia.aurora.api.model.IConnectionSpec;

/**
 * Provider connection pool interface
 */
public interface IProviderConnectionPool {
	/**
	 * Get the name of the connection pool
	 * @return the connection pool name
	 */
	String getPoolName();

	/**
	 * Close all connections (in use or not) in the connection pool, 
	 * close the connection pool when finished.
	 */
	void shutdown();
	
	/**
	 * Check if this pool has been shutdown
	 * @return true if the pool has been shut down
	 */
	boolean isShutdown();

	/**
	 * Get an in use count of active connections
	 * @return number of connections currently granted to callers
	 */
	int getActiveInUseCount();
	
	/**
	 * Get an idle count of active connections
	 * @return number of connections that have been returned to the pool
	 */
	int getActiveIdleCount();
	
	/**
	 * Get a total count of all active connections
	 * @return number of active connections
	 */
	int getActiveCount();
	
	/**
	 * Get a connection creation count
	 * @return the total number of connections made in the pool's life, or since manual clear
	 */
	long getCreationCount();
	
	/**
	 * Get a connection reuse count
	 * @return the number of connection re-uses in the pool's life, or since manual clear
	 */
	long getReuseCount();

	/**
	 * Acquires a connection (from the pool if available, otherwise new connection)
	 * @param connSpec the connection parameters to use
	 * @return a valid IProviderConnection instance
	 */
	IProviderConnection borrow(IConnectionSpec connSpec);
	
	/**
	 * Releases/frees up any idle connections that are older than the configured max idle time
	 */
	void cleanup();

	/**
	 * Get the default expiration policy, if applicable
	 * @return the default expiration policy
	 */
	IExpirationPolicy getDefaultExpirationPolicy();
}
