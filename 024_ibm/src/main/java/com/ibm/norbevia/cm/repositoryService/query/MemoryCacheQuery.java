/*
 * Fetches output content by handing the requested resource's ID to the connection's
 * getOutputContent query as the outputObjectID parameter.
 */
package com.ibm.norbevia.cm.repositoryService.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.IQueryParametersFactory;
import com.norbevia.cm.repositoryPluginFramework.QueryParameter;
import com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource;

import java.util.Properties;

public class MemoryCacheQuery implements RepositoryQuery {

    /**
     * Only its resource ID is read, and only when execute runs.
     */
    private final URIResource resource;


    public MemoryCacheQuery(URIResource uriResource) {
        this.resource = uriResource;

    }

    public IQueryResult execute(RepositoryConnection connection) throws RepositoryException {
        // A fresh parameter set from the factory holds just this one parameter, and no extra
        // properties are passed to the query.
        IQueryParameters params = IQueryParametersFactory.get();
        QueryParameter param = new QueryParameter("outputObjectID", resource.getResourceId());
        params.put(param);
        return connection.queryObjects("getOutputContent", params, new Properties());
    }

}
