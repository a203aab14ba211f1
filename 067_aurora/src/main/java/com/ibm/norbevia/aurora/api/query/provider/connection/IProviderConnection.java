package com.ibm.norbevia.aurora.api.query.provider.connection;

import com.ibm.norbevia.aurora.api.model.IConnectionSpec;
import com.ibm.norbevia.aurora.api.query.provider.IDataProvider;

/**
 * Provider connection interface, which as an abstract concept represents the
 * basic parameters of a connection which exists in virtual model space.
 */
public interface IProviderConnection {
	/**
	 * Get the provider instance that owns this connection specification
	 * @return the data provider interface which claims this connection type
	 */
	IDataProvider getProvider();

	/**
	 * Get the connection spec for this connection
	 * @return the connection spec instance used by this connection
	 */
	IConnectionSpec getConnectionSpec();

	/**
	 * Returns true if the connection instance is currently in use (borrowed from a pool)
	 * @return true if this instance is in use
	 */
	boolean isInUse();

	/**
	 * Indicates whether or not the low-level connection is currently
	 * closed.  A closed connection may also be invalid, and should not be used.
	 * @return true if the connection is closed, otherwise false
	 */
	boolean isClosed();

	/**
	 * Returns the age of the connection, including touch time
	 * @return the number of milliseconds that the connection has been alive
	 */
	long aliveTime();

	/**
	 * Returns the number of milliseconds that the connection has been not in use
	 * @return the most recent chunk of idle time in ms
	 */
	long idleTime();

	/**
	 * Returns the number of milliseconds that the connection has been in use
	 * @return the most recent chunk of in-use time in ms
	 */
	long inUseTime();

	/**
	 * Indicates whether the connection meets the requirements of a different connection spec.
	 * (Provider types must match and parameters between the two specs should be equal.)
	 * @param connSpec some other connection spec
	 * @return true if the connection meets the parameter requirements
	 */
	boolean matches(IConnectionSpec connSpec);

	/**
	 * Close the connection, possibly returning it to a connection pool, or
	 * actually terminating the low-level connection.
	 */
	void close();

	/**
	 * Validate the connection by doing something like a "PING" style of request.
	 * @return true if the connection appears valid, false otherwise
	 */
	boolean validate();

	/**
	 * Invalidate the connection.
	 * This should close the connection and destroy the provider connection.
	 */
	void invalidate();

	/**
	 * Override any default expiration policy.
	 * If a return value is null (default), then the default expiration policy is used.
	 * @return the expiration policy for this connection, or null
	 */
	IExpirationPolicy getExpirationPolicy();

	/**
	 * Connections that were pooled hold a reference back to their connection pool.
	 * A standalone connection should return null.
	 * @return the owning pool that granted the connection lease, if applicable
	 */
	IProviderConnectionPool getConnectionPool();

	/**
	 * Return the connection to the connection pool where it was previously borrowed from
	 * Any standalone connections should do nothing for this call
	 */
	void returnToPool();
}
