package com.ibm.norbevia.cm.repositoryService.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

/**
 * A single repository operation run against a connection by the caller.
 */
public interface RepositoryQuery {

    /**
     * Default count, i.e. pageSize, of first page result.
     */
    Integer DEFAULT_PAGE_SIZE = 15;
    /**
     * Default skip, i.e. startIndex, of first page result.
     */
    Integer DEFAULT_SKIP = 0;

    IQueryResult execute(RepositoryConnection connection) throws RepositoryException;

}
