/*
 * Builds the "getReportVersionsBetweenTime" query for a report store, with paging from COUNT and
 * SKIP, a descending sort, and a creation-time window from the epoch up to the moment the query
 * executes.
 */
package com.ibm.norbevia.cm.repositoryService.query;

import com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource;

import java.util.Calendar;

public class GetReportVersions extends BaseQuery {

    public GetReportVersions(URIResource requestedResource) {
        super(requestedResource);
    }
    
    public GetReportVersions(URIResource requestedResource, RepositoryServiceQueryParameters queryParameters) {
    	super(requestedResource, queryParameters);
    }
    
    @Override
    void prepareQueryParameters() {
    	addParameter("reportStoreID", requestedResource.getResourceId());
        addIntegerParameter("maxCount", requestedResource.getParameter(QueryParameterNames.COUNT.name() ), DEFAULT_PAGE_SIZE);
        addIntegerParameter("skipItems", requestedResource.getParameter(QueryParameterNames.SKIP.name() ), DEFAULT_SKIP);
        addParameter("sortingOrder", "DESC");
        Calendar after = Calendar.getInstance();
        // Zero millis is the epoch, so the lower bound in practice excludes no version.
        after.setTimeInMillis(0);
        Calendar before = Calendar.getInstance();
        // Taken inside prepareQueryParameters, so the upper bound is when execute runs, not when
        // the object was built.
        before.setTimeInMillis(System.currentTimeMillis());
        addParameter("afterCreationTime", after);
        addParameter("beforeCreationTime", before);
    }

    @Override
    String getQueryName() {
        return "getReportVersionsBetweenTime";
    }

}
