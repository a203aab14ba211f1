/*
 * Builds a RepositoryServiceResource for each URI path, and that object parses the path while it
 * is being constructed, so parse errors come out of create as ResourceException. getInstance gives
 * access to a single shared instance. The constructor is package-private, so code outside this
 * package can get the factory only through getInstance. The factory keeps no state, so that one
 * instance serves every call.
 */
package com.ibm.norbevia.cm.repositoryService.rest.resource;

import com.norbevia.cm.repositoryPluginFramework.IPluginResourceLoader;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.connection.RepositoryConnectionProvider;

/**
 * Repository Service Resource Factory
 *
 */
public class RepositoryServiceResourceFactory implements ServiceResourceFactory {

	private static final ServiceResourceFactory INSTANCE = new RepositoryServiceResourceFactory();

	/**
	 * Constructor
	 */
	RepositoryServiceResourceFactory() {
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.rest.resource.ServiceResourceFactory#create(java.lang.String, com.ibm.norbevia.cm.repositoryService.connection.RepositoryConnectionProvider, com.norbevia.pogo.pdk.MessageContext, com.norbevia.cm.repositoryPluginFramework.IPluginResourceLoader)
	 */
	@Override
	public ServiceResource create(String uriPath, RepositoryConnectionProvider connectionProvider, MessageContext messageContext, IPluginResourceLoader resourceLoader) {
		return new RepositoryServiceResource(uriPath, connectionProvider, messageContext, resourceLoader);
	}

	/**
	 * getInstance
	 * @return INSTANCE
	 */
	public static ServiceResourceFactory getInstance() {
		return INSTANCE;
	}

}
