/*
 * Runs one prepared repository request: handle opens a repository connection only when the
 * resource names a data source, optionally checks traverse permission, runs the query against that
 * connection, records the first result object's content type for auditing, and hands the result to
 * the responder. The resource, query and responder are fixed at construction by the factory. The
 * resource loader and authorization adapter arrive later through setters, and handle reads both,
 * so they need setting before it runs.
 */
package com.ibm.norbevia.cm.repositoryService.rest;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.IPluginResourceLoader;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.HTTPHeaders;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter;
import com.ibm.norbevia.cm.repositoryService.connection.RepositoryConnectionProvider;
import com.ibm.norbevia.cm.repositoryService.query.RepositoryQuery;
import com.ibm.norbevia.cm.repositoryService.response.BaseResponder;
import com.ibm.norbevia.cm.repositoryService.response.Responder;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceException;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ServiceResource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class RepositoryResourceRequestHandler implements ResourceRequestHandler {
	
	/**
	 * Message-context property key under which the first result object's content type is stored
	 * for auditing.
	 */
	private static final String PROP_4AUDIT_CONTENT_TYPE = "4audit.content-type";
	private static final String CONTENT_TYPE = "content-type";
	private static Log log = LogFactory.getLog(RepositoryResourceRequestHandler.class);
	private final Responder responder;
	private final RepositoryQuery query;
	private final ServiceResource resource;
	/**
	 * Null until setAuthorizationAdapter is called; used by the traverse check and passed to the
	 * responder.
	 */
	private AuthorizationAdapter authorizationAdapter;
	private IPluginResourceLoader resourceLoader;
	
	RepositoryResourceRequestHandler(ServiceResource resource,
									 Responder responder,
									 RepositoryQuery query) {
		this.responder = responder;
		this.query = query;
		this.resource = resource;
	}
	
	@Override
	public void handle(MessageContext mc,
	                   RepositoryConnectionProvider connectionProvider)
			throws RepositoryException {
		// Stays null when the resource has no data source ID, and both the traverse check and the
		// query then receive a null connection.
		RepositoryConnection connection = null;
		String dataSourceID = resource.getDataSourceID();
		if (dataSourceID!=null && !dataSourceID.isEmpty())
		{
		connection = connectionProvider.getConnection(dataSourceID, mc,
				resourceLoader);
		}
		// Runs before the query, so a denied request fails before any content is fetched.
		if (resource.isTraverseAccessCheckRequired()) {
			checkTraverseAccessToResource(mc, connection);
		}
		IQueryResult result = query.execute(connection);
		// The audit step reads the first object, so it runs only when isValidResult has seen a
		// non-null result with at least one object.
		if (isValidResult(result)) {
			IQueryResultObjects objects = result.getObjects();	
			extractContentTypeForAudit(objects, mc);
		}
		// Called even when the result is null or empty, so the responder must handle both cases.
		responder.respond(result, mc, authorizationAdapter);
	}

    /**
     * Check if the user has traverse access for the specified resource id, the resource id is always an identifier 
     * for object types in connection
     * 
     * @param context  message context holding user information
     * @param connection  repository connection of the data source
     * @throws RepositoryException if error occurs while querying repository
     * @throws ResourceException if the user doesn't have traverse access to the resource
     */
    private void checkTraverseAccessToResource(MessageContext context,
                                               RepositoryConnection connection)
            throws RepositoryException {
        // The comparison with "cm" ignores case, so "CM" also skips the check.
        String resourceId = resource.getAuthorizationResourceID();

        // exclude for CM root
        if (!"cm".equalsIgnoreCase(resourceId)) {
            boolean isAccessGranted = authorizationAdapter.isGrantedAccess(
                                        resourceId,
                                        "traverse",
                                        context, connection);
            // A faulted context counts as denial even if the adapter granted access, and denial is
            // reported as 404 not-found rather than a permission error.
            if (context.isFaulted() || !isAccessGranted) {
                log.error("Permission denied for resource: " + resourceId);

                // throw resource exception to indicate the error
                throw new ResourceException(404,
                                            new Message(RepositoryServiceErrors.REPS_CM.repositoryObjectNotFound));
            }
        }
    }
	
	@Override
	public void setResourceLoader(IPluginResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	@Override
	public void setAuthorizationAdapter(AuthorizationAdapter authorizationAdapter) {
		this.authorizationAdapter = authorizationAdapter;
	}
	
	Responder getResponder() {
		return responder;
	}

	RepositoryQuery getQuery() {
		return query;
	}
	
	/**
	 * next moves to the first object so its headers can be read, and reset is then called so the
	 * responder does not start from the position this method left.
	 */
	private void extractContentTypeForAudit(IQueryResultObjects objects, MessageContext mc) {
		objects.next();
		HTTPHeaders headers = BaseResponder.extractHeaders(objects);
		String contentType = headers.get(CONTENT_TYPE);
		// A null or empty content type leaves the audit property unset.
		if (StringUtils.isNotEmpty(contentType)) {
			mc.setProperty(PROP_4AUDIT_CONTENT_TYPE, contentType);
		}
		objects.reset();
	}
	
	/**
	 * Returns true only for a non-null result whose objects are non-null and number at least one.
	 */
	private boolean isValidResult(IQueryResult result) {
		if (result != null) {
			IQueryResultObjects objects = result.getObjects();
			if (objects != null && objects.size() > 0) {
				return true;
			}
		}
		
		return false;
	}

}
