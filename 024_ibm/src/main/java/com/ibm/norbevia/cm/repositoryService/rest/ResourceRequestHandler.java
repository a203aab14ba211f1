package com.ibm.norbevia.cm.repositoryService.rest;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.IPluginResourceLoader;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter;
import com.ibm.norbevia.cm.repositoryService.connection.RepositoryConnectionProvider;

/**
 * A generic ResourceRequestHandler interface for handling a request for a
 * repository resource. Instances are created by a {@link RequestHandlerFactory}.
 */
public interface ResourceRequestHandler {
	
	/**
	 * Must be called before handle, because handle uses the loader to open the data source
	 * connection.
	 */
	public void setResourceLoader(IPluginResourceLoader resourceLoader);
	
	/**
	 * Must be called before handle, because handle relies on the adapter for the access check and
	 * passes it to the responder.
	 */
	public void setAuthorizationAdapter(AuthorizationAdapter authorizationAdapter);

	/**
	 * Handle the resource specific requirements to sink this request to the 
	 * HTTPClient.
	 *
	 * @param mc The MessageContext holding user information
	 * @param connectionProvider A RepositoryConnectionProvider
	 * @throws RepositoryException If a problem was encountered communicating to the repository
	 */
	public void handle(MessageContext mc, RepositoryConnectionProvider connectionProvider) throws RepositoryException;
}
