package com.ibm.norbevia.cm.ecm.cmis.query;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.ibm.norbevia.cm.ecm.cmis.CMISConnection;
import com.ibm.norbevia.cm.ecm.cmis.CMISObject;

import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * The Query Handler class is used to return any required information to Norbevia. This class retrieves the objects from
 * the repository and updates the query parameters to be used in the subsequent query.
 */
public class DefaultQueryHandler implements QueryHandler {

    /**
     * Queries run in list order, and each one can see the parameters produced by the queries
     * before it.
     */
    private final QueryResultBuilder resultBuilder;
    private final List<Query> queries;
    private final QueryParameterExtractor queryParameterExtractor;

    DefaultQueryHandler(List<Query> queries, QueryResultBuilder resultBuilder,
            QueryParameterExtractor queryParameterExtractor) {
        this.queries = queries;
        this.queryParameterExtractor = queryParameterExtractor;
        this.resultBuilder = resultBuilder;
    }

    /**
     * Building the results into useable objects requested by IBM Norbevia Content Manager.
     *
     * @param connection The repository connection and credentials
     * @param parameters the parameters required to perform the query, for example paging data or SQL for execute SQL queries
     * @param options not used by this implementation
     * @return an IQueryResult object containing the result of executing the queries in this QueryHandler
     */
    @Override
    public IQueryResult execute(CMISConnection connection, IQueryParameters parameters, Properties options) {

        // Only the last query's result is handed to the builder. With no queries, the builder
        // receives null.
        Iterable<CMISObject> cmisResult = executeQueries(connection, parameters);
        return resultBuilder.build(cmisResult);
    }

    /**
     * In the process of completing a query type action on the repository, the queries in this QueryHandler are executed
     * in order. After each query the query parameters are updated with values from its result, so that they can be
     * used by the subsequent queries.
     *
     * @param connection The repository connection and credentials
     * @param queryParameters the parameters required to perform the query, for example paging data or SQL for executing
     *            SQL queries
     * @return
     *         the result of the last query executed, or null if there are no queries
     */
    protected Iterable<CMISObject> executeQueries(CMISConnection connection, IQueryParameters queryParameters) {
        Iterable<CMISObject> cmisResult = null;
        for (Query query : queries) {
            // Every query gets the same parameters object, which updateQueryParameters changes in
            // place after each run.
            cmisResult = query.execute(connection, queryParameters);
            updateQueryParameters(query, cmisResult, queryParameters);
        }
        return cmisResult;
    }

    /**
     * Given the results of a repository query, this method populates a given IQueryParameters object with required
     * values for the subsequent query
     *
     * @param query the query that the results were obtained from
     * @param cmisResult A list of all CMIS objects returned from the repository
     * @param queryParameters The query parameters required for the next query. The old values of these will be updated
     *            with the return values of the current query
     */
    protected void updateQueryParameters(Query query, Iterable<CMISObject> cmisResult,
            IQueryParameters queryParameters) {

        Collection<IRepositoryObjectProperty> returnProperties = query.getReturnProperties();
        IQueryParameters newQueryParameters = queryParameterExtractor.extractParameters(cmisResult, returnProperties);
        Set<IQueryParameter> parameterSet = newQueryParameters.getParameters();
        // Values extracted from the result replace any parameters of the same name and so affect
        // later queries. A null or empty set leaves the parameters as they were.
        if (parameterSet != null && parameterSet.size() > 0) {
            for (IQueryParameter newParameter : parameterSet) {
                queryParameters.put(newParameter);
            }
        }
    }
}
