package com.ibm.norbevia.cm.repositoryService.response;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter;

/**
 * Responder interface.
 * Implement and return a message in response to a repository query.
 *
 */
public interface Responder {

	/**
	 * Implementations write the whole reply into the context; failures are raised as
	 * RepositoryException.
	 */
	void respond(IQueryResult result, MessageContext context, AuthorizationAdapter adaptor) throws RepositoryException;
}
