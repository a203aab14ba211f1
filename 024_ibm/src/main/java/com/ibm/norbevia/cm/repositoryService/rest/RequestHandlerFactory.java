package com.ibm.norbevia.cm.repositoryService.rest;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.IPluginResourceLoader;
import com.norbevia.cmutils.http.HttpMethodFactory;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter;
import com.ibm.norbevia.cm.repositoryService.connection.RepositoryConnectionProvider;

/**
 * Builds a ResourceRequestHandler for each incoming request. configure supplies service-wide
 * settings that later create calls depend on.
 */
public interface RequestHandlerFactory {

	/**
	 * Creates the request handler for the requested resource.
	 * 
	 * @param httpMethodFactory
	 * @param urlPath
	 * @param messageContext
	 * @param gatewayURL
	 * @param connectionProvider
	 * @param resourceLoader
	 * @param authorizationAdapter
	 * @return ResourceRequestHandler
	 * @throws RepositoryException 
	 */
	public abstract ResourceRequestHandler create(
			HttpMethodFactory httpMethodFactory, 
	        String urlPath,
			MessageContext messageContext, 
			String gatewayURL,
			RepositoryConnectionProvider connectionProvider,
			IPluginResourceLoader resourceLoader,
			AuthorizationAdapter authorizationAdapter) throws RepositoryException;

	/**
	 * Loads service configuration. Callers should invoke it before create, since handlers built
	 * earlier may lack configured values.
	 */
	public abstract void configure(Configuration configuration);

}
