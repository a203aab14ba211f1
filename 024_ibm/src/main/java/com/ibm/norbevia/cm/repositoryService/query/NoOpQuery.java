/*
 * Answers any query with the shared EmptyQueryResult instance without calling the connection, so
 * it can stand in wherever nothing should be fetched.
 */
package com.ibm.norbevia.cm.repositoryService.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.EmptyQueryResult;

public class NoOpQuery implements RepositoryQuery {

    @Override
    public IQueryResult execute(RepositoryConnection connection) throws RepositoryException {
        return EmptyQueryResult.INSTANCE;
    }

}
