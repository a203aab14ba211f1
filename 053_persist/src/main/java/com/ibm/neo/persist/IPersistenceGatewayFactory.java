/*
 * Builds an IPersistenceGateway from configuration properties; PersistenceService instantiates
 * implementations by class name.
 */
package com.ibm.neo.persist;

import java.util.Properties;

public interface IPersistenceGatewayFactory {

	public IPersistenceGateway create(Properties props) throws PersistenceException;

}
