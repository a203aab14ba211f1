/*
 * Builds the "getVersionOutputs" query for a version object. It passes the given Identity along
 * with paging from COUNT and SKIP and a descending sort.
 */
package com.ibm.norbevia.cm.repositoryService.query;

import com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;

public class GetVersionOutputs extends BaseQuery {

    private final Identity identity;

    public GetVersionOutputs(URIResource requestedResource, Identity identity) {
    	super(requestedResource);
    	this.identity = identity;
    }

    // package visible
    GetVersionOutputs( RepositoryServiceQueryParameters queryParameters, URIResource requestedResource, Identity identity) {
    	super(requestedResource, queryParameters);
    	this.identity = identity;
    }

	@Override
    String getQueryName() {
        return "getVersionOutputs";
    }

	@Override
	void prepareQueryParameters() {
        addParameter("versionObjectID", requestedResource.getResourceId());
        // addParameter drops a null identity, so the query then runs without one.
        addParameter("identity", identity);
        addRequiredParameters();
	}
    
    private void addRequiredParameters() {
        addIntegerParameter("maxCount", requestedResource.getParameter(QueryParameterNames.COUNT.name() ), DEFAULT_PAGE_SIZE);
        addIntegerParameter("skipItems", requestedResource.getParameter(QueryParameterNames.SKIP.name() ), DEFAULT_SKIP);
        // The value is the literal "DESC", so the null default is never used and the sort is
        // always descending.
        addStringParameter("sortingOrder", "DESC", null);
    }

}
