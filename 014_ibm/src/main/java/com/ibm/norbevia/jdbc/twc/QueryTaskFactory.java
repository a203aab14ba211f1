package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.metadata.generated.Server;
import org.apache.http.impl.client.CloseableHttpClient;

import java.sql.SQLException;

/**
 * Builds the task for executeQuery; the task receives the shared HTTP client and the status it
 * must move through start and complete or fail.
 */
@FunctionalInterface
interface QueryTaskFactory {
    
    /**
     * Constructs a query task that computes a result, or throws an exception 
     * if unable to do so.
     * 
     * @param queryId
     *            identifies the query
     * @param connectionId
     *            identifies the connection from which the query is created
     * @param metadata
     *            the metadata for the data source
     * @param query
     *            the query to execute
     * @param statement
     *            the statement context for the query
     * @param status
     *            the query status to use and update
     * @param httpClient
     *            the http client that handles the connection to the data source
     * @param connStr
     *            contains the parsed parameters from the client-invocation 
     *            connection string
     * @param cacheMgr
     *            determine if the given metadata is already present in the cache
     * 
     * @return a computable result
     * 
     * @throws SQLException
     *             if the task fails to be created
     */
    QueryTask create(String queryId,
                     String connectionId,
                     Server metadata,
                     String query,
                     TWCStatement statement,
                     QueryStatus status,
        		     CloseableHttpClient httpClient,
        		     TWCConnectionString connStr,
        		     CacheManager cacheMgr) throws SQLException;
}
