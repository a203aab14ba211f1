/*
 * Builds a DefaultQueryHandler for a named query by resolving its configuration and chaining
 * queries in order: prerequisites first, then the named query itself, then subsequent queries.
 * Every name goes through getQueryConfiguration, so one unknown name in either list makes creation
 * throw IllegalStateException. Results are built from the named query's configuration only.
 */
package com.ibm.norbevia.cm.ecm.cmis.query;

import com.norbevia.cm.repository.plugin.configuration.IQueriesConfiguration;
import com.norbevia.cm.repository.plugin.configuration.IQueryConfiguration;

import java.util.ArrayList;
import java.util.List;

public class QueryHandlerFactory {

	private final IQueriesConfiguration queriesConfiguration;
	private final QueryFactory queryFactory;

	public QueryHandlerFactory(IQueriesConfiguration queriesConfiguration, QueryFactory queryFactory) {
		this.queriesConfiguration = queriesConfiguration;
		this.queryFactory = queryFactory;
	}

	public QueryHandler create(String queryName) {

		IQueryConfiguration queryConfiguration = getQueryConfiguration(queryName);

		return createQueryHandler(queryConfiguration);

	}

	private QueryHandler createQueryHandler(IQueryConfiguration queryConfiguration) {

		// getQueries returns a new ArrayList, so adding the main query and the subsequent queries
		// to it is allowed.
		List<Query> queries = getQueries(queryConfiguration.getPrerequisiteQueryNames());
		queries.add(createQuery(queryConfiguration));
		queries.addAll(getQueries(queryConfiguration.getSubsequentQueryNames()));

		// Only the named query's return properties shape the final result, not those of its
		// prerequisite or subsequent queries.
		QueryResultBuilder queryResultBuilder = new QueryResultBuilder(queryConfiguration);

		return new DefaultQueryHandler(queries, queryResultBuilder, new QueryParameterExtractor());
	}

	private List<Query> getQueries(List<String> queryNames) {

		List<Query> queries = new ArrayList<Query>();

		// A name listed twice yields two separate Query instances, run in list order.
		for (String queryName : queryNames) {
			IQueryConfiguration queryConfiguration = getQueryConfiguration(queryName);
			Query query = createQuery(queryConfiguration);
			queries.add(query);
		}

		return queries;
	}

	private Query createQuery(IQueryConfiguration queryConfiguration) {
		return queryFactory.create(queryConfiguration);
	}

	private IQueryConfiguration getQueryConfiguration(String queryName) {

		IQueryConfiguration queryConfiguration = queriesConfiguration.getQuery(queryName);

		if (queryConfiguration == null) {
			throw new IllegalStateException("Unsupported query " + queryName);
		}
		return queryConfiguration;
	}
}
