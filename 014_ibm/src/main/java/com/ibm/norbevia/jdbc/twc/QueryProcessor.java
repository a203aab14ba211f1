package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.sqlparser.TWCSQLParserWrapper;

import java.sql.Statement;

/**
 * The query processor is responsible for executing queries against the TWC server
 * and returning the TWCResultSet that the queries represent.
 */
@FunctionalInterface
interface QueryProcessor {

    /**
     * Performs query operations, returning the query result set on success or
     * throwing an exception on failure.  
     * 
     * Implementations are also responsible for updating the given query status.
     * 
     * @param queryId
     *            identifies the query
     * @param statement
     *            the statement on which to construct the result set
     * @param queryStatus
     *            the query status to update
     * @param connStr
     *            contains the parsed parameters from the client-invocation 
     *            connection string
     * @param parserWrapper
     *            used to determine if the given entityMetadata can be pulled 
     *            from the cache
     * 
     * @return the query result set
     * 
     * @throws Exception
     *             if query processing fails
     */
    TWCResultSet execute(String queryId,
                           Statement statement,
                           QueryStatus queryStatus,
                           TWCConnectionString connStr,
                           TWCSQLParserWrapper parserWrapper) throws Exception;
}
