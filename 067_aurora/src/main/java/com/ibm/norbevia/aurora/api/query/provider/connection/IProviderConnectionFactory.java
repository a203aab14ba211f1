package com.ibm.norbevia.aurora.api.query.provider.connection;

import com.ibm.norbevia.aurora.api.model.IConnectionSpec;

/**
 * Provider connection factory.
 */
public interface IProviderConnectionFactory {
	/**
	 * Attempts to open a low-level connection of the type specified in the connection spec.
	 * @param connSpec an applicable connection spec of the same type as the provider
	 * @return the low-level connection object if successful, otherwise null
	 */
	IProviderConnection create(IConnectionSpec connSpec);
}
