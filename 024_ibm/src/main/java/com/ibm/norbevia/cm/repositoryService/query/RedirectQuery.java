/*
 * Answers a query without consulting the repository. The requested resource's ID is returned as a
 * redirect URI in a one-row result flagged as external. createRedirectQueryResult is
 * package-visible and takes any URI and flag.
 */
package com.ibm.norbevia.cm.repositoryService.query;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.norbevia.cm.repositoryPluginFramework.QueryResult;
import com.norbevia.cm.repositoryPluginFramework.QueryResultObjects;
import com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource;

import java.util.Arrays;

/**
 * A redirect query returns just a redirectURI and an external resource flag.
 */
public class RedirectQuery implements RepositoryQuery {

    /**
     * Package-visible; only its resource ID is read, and only when execute runs.
     */
    final URIResource requestedResource;

    public RedirectQuery(URIResource requestedResource) {
        this.requestedResource = requestedResource;
    }

    @Override
    public IQueryResult execute(RepositoryConnection connection) throws RepositoryException {
        // requested object is external to REPS
        return createRedirectQueryResult(requestedResource.getResourceId(), true);
    }

    IQueryResult createRedirectQueryResult(String redirectUri, boolean isExternalResource) {
        DataDescriptor descriptor = new DataDescriptor();
        // The row holds exactly two properties: redirectURI as a string and isExternalResource as
        // a boolean.
        descriptor.addProperty(new DataDescriptorProperty("redirectURI", redirectUri));
        descriptor.addProperty(new DataDescriptorProperty("isExternalResource", isExternalResource));

        // Arrays.asList yields a fixed-size list holding the one descriptor.
        IQueryResultObjects resultObjects = new QueryResultObjects(Arrays.asList(new IDataDescriptor[] { descriptor }));
        // true is passed as QueryResult's second argument, as RepositoryReportQuery also does,
        // while MemoryCachePost passes false.
        IQueryResult queryResult = new QueryResult(resultObjects, true);

        return queryResult;

    }
}
