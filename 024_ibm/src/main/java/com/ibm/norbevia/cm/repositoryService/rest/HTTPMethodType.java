package com.ibm.norbevia.cm.repositoryService.rest;

import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceException;

/**
 * The HTTP methods supported by the repository service.
 */
public enum HTTPMethodType {
	GET,
	POST;

	/**
	 * Obtain and return the appropriate {@link HTTPMethodType} based on the
	 * supplied String.
	 * 
	 * @param operation
	 * @return {@link HTTPMethodType}
	 */
	public static HTTPMethodType fromString(String operation) {
		try {
			// Matching ignores case, so "get" and "Get" both resolve to GET. A null operation or
			// any name other than GET or POST lands in the catch below and becomes a 501 error.
			return valueOf(operation.toUpperCase());
		} catch (Exception ex) {
			// Attempt to return a user readable and helpful message to the
			// caller.
			Message message = new Message(RepositoryServiceErrors.REPS_REP.repositoryUnsupportedOperation);
			message.param("operation", operation);
			// 501 rather than 400 signals a method the service does not implement, carrying the
			// original operation text back to the caller.
			throw new ResourceException(501, message);
		}

	}
}
