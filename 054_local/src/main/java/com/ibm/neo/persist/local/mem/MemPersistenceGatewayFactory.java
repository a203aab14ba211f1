package com.ibm.neo.persist.local.mem;

import com.ibm.neo.persist.IPersistenceGateway;
import com.ibm.neo.persist.IPersistenceGatewayFactory;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.local.LocalPersistenceGateway;

import java.util.Properties;

/**
 * A factory for creating instances of a local persistence gateway backed by the in-memory
 * document container system.
 */
public class MemPersistenceGatewayFactory implements IPersistenceGatewayFactory
{
	/**
	 * The configuration is not read.
	 */
	@Override
	public IPersistenceGateway create(Properties configuration) throws PersistenceException
	{
		// Each call builds a fresh, empty root container, so gateways from separate calls share no
		// documents.
		MemDocumentContainer container = new MemDocumentContainer("root");
		return new LocalPersistenceGateway(container);
	}
}
