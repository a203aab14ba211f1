package com.ibm.norbevia.cm.repositoryService.authorization;

import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.http.HttpMethodFactory;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;

/**
 * Implementation of an AuthorizationAdapter 
 * that rejects every request to access objects
 * with an error.
 * This implementation is used when the Access
 * Control Module could not be initialized. 
 *
 */
class NoAccessAuthorizationAdapter implements AuthorizationAdapter {

	public boolean isGrantedAccess(String storeID, String accessRequired,
			MessageContext context, RepositoryConnection connection) throws RepositoryException {
		
		// Always throws so that, with the module unavailable, no request is ever treated as
		// authorized.
		Exception e = new Exception("Access Control Module is not properly configured.");
		Message msg = new Message(RepositoryServiceErrors.REPS_SERVER.repositoryACMError);
		throw new RepositoryException(msg, e);
	}

	public boolean hasBurstAccess(MessageContext context, IQueryResultObjects
			resultObj, HttpMethodFactory httpMethodFactory) throws RepositoryException {
		Exception e = new Exception("Access Control Module is not properly configured.");
		Message msg = new Message(RepositoryServiceErrors.REPS_SERVER.repositoryACMError);
		throw new RepositoryException(msg, e);
	}

	/**
	 * Nothing is stored because neither method in this adapter makes outbound calls.
	 */
	public void setHttpMethodFactory(HttpMethodFactory httpMethodFactory) {
		// do nothing
	}
}
