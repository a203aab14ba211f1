/*
 * Resolves the path after an object node. The next token must be an id the repository connection
 * accepts, and the token after it must be "content". On success it stores the id, sets the output
 * request type to CONTENT, and adds the connection's tenant id as a parameter. A missing or
 * rejected id gives a 400 error, and a missing or different second token gives a 403. The string
 * form rebuilds the path and ends it in /content.
 */
package com.ibm.norbevia.cm.repositoryService.rest.resource;

import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.rest.ServiceURIConstants;

import java.util.Iterator;

class ObjectURIResource extends SimpleURIResource {

	/**
	 * Used both to validate the id token and to read the tenant id from the connection's
	 * properties.
	 */
	private RepositoryConnection repositoryConnection;

	ObjectURIResource(URIResource parent, RepositoryConnection repositoryConnection) {
		super(parent, ResourceName.OBJECT, false);
		this.repositoryConnection = repositoryConnection;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.rest.resource.SimpleURIResource#process(java.util.Iterator)
	 */
	@Override
	public void process(Iterator<String> tokenIterator) {
		if (tokenIterator.hasNext()) {
			String token = tokenIterator.next();
			if (repositoryConnection.validate(token)) {
				// Uses up one more token: tokens "abc", "content" pass when "abc" validates, while
				// "abc" alone or "abc", "meta" give 403.
				if (!isNextTokenContent(tokenIterator)) {
					throw new ResourceException(403,
							new Message(RepositoryServiceErrors.REPS_REP.repositoryForbiddenURI));
				}
				// Set only after both checks pass, so a rejected request never leaves a partial
				// id.
				resourceId = token;

			} else {
				// throwInvalidURIException always throws, so the parameter writes below run only
				// when an id was accepted.
				throwInvalidURIException();
			}
		} else {
			throwInvalidURIException();
		}

		putParameter(ServiceURIConstants.OUTPUT_REQUEST_TYPE, OutputRequestType.CONTENT.name());
		// The cast means a tenant property that is not a String fails with ClassCastException.
		putParameter("connectionTenantID",
				(String) repositoryConnection.getProperties().get("connectionTenantID"));
	}

	/**
	 * Reads at most one token, so any tokens after "content" stay in the iterator for the caller's
	 * next step.
	 */
	private boolean isNextTokenContent(Iterator<String> tokenIterator) {
		boolean result = false;
		if (tokenIterator.hasNext()) {
			// must be a Content Resource
			String token = tokenIterator.next();
			result = isContentResource(token);
		}
		return result;
	}

	private void throwInvalidURIException() {
		Message message = new Message(RepositoryServiceErrors.REPS_DET.repositoryBadRequestMissingResourceID);
		// The part named in the message is the path token of this resource, "id".
		message.param("part", getResourceName().toString());
		ResourceException e = new ResourceException(400, message);
		e.addDetail(RepositoryServiceErrors.REPS_REP.repositoryInvalidURI);
		throw e;
	}

	private boolean isContentResource(String token) {
		// Exact, case-sensitive match, so "Content" is rejected.
		return token.equals(ServiceURIConstants.CONTENT_REQUEST);
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource#toString()
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder(getParentResource().toString());
		buffer.append(ServiceURIConstants.URI_PATH_SEPARATOR).append(getResourceName());
		buffer.append(ServiceURIConstants.URI_PATH_SEPARATOR).append(getResourceId());
		buffer.append(ServiceURIConstants.URI_PATH_SEPARATOR).append(ServiceURIConstants.CONTENT_REQUEST);

		return buffer.toString();
	}

}
