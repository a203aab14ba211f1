/*
 * Builds the "getOutputFileList" query for one output object. BaseQuery.execute calls
 * prepareQueryParameters, which adds the resource ID, paging read from the COUNT and SKIP URI
 * parameters, and a descending sort.
 */
package com.ibm.norbevia.cm.repositoryService.query;

import com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource;

public class GetOutputFileList extends BaseQuery {

    public GetOutputFileList(URIResource requestedResource) {
        super(requestedResource);
    }

    public GetOutputFileList(URIResource requestedResource, RepositoryServiceQueryParameters parameters) {
        super(requestedResource, parameters);
    }

    @Override
    void prepareQueryParameters() {
        addParameter("outputObjectID", requestedResource.getResourceId());
        // An absent COUNT falls back to DEFAULT_PAGE_SIZE; a non-numeric value throws
        // NumberFormatException from Integer.valueOf.
        addIntegerParameter("maxCount", requestedResource.getParameter(QueryParameterNames.COUNT.name() ), DEFAULT_PAGE_SIZE);
        addIntegerParameter("skipItems", requestedResource.getParameter(QueryParameterNames.SKIP.name() ), DEFAULT_SKIP);
        addParameter("sortingOrder", "DESC");
    }

    @Override
    String getQueryName() {
        return "getOutputFileList";
    }
}
