package com.ibm.norbevia.aurora.api.query.provider.connection;

/**
 * Allows a provider connection pool to specify a custom policy for idle connection expiration
 */
public interface IExpirationPolicy {
	/**
	 * Indicates whether the connection should be terminated or not
	 * @param connection the provider connection instance to test for expiration
	 * @return true if the connection should be reaped, otherwise false
	 */
	public boolean isExpired(IProviderConnection connection);
}
