package com.norbevia.cm.repository.plugin.configuration;

import java.util.List;
import java.util.Map;

/**
 * One configured query: its text in the repository's query language with its parameters and
 * optional clauses, the properties it returns, the queries run before and after it, and the
 * processor of its results.
 */
public interface IQueryConfiguration {
    String getName();

    /**
     * The optional clauses whose parameters are given are added to this text.
     */
    String getQueryText();

    /** The query's parameters by name. */
    Map<String, IRepositoryQueryParameterConfiguration> getParameters();

    /** The clauses added to the query text when their parameters are given, by name. */
    Map<String, IQueryOptionalClause> getOptionalClauses();

    /** The properties the query returns, by name. */
    Map<String, IRepositoryObjectProperty> getProperties();

    /** The name of the parameter whose presence decides whether the query runs, or null. */
    String getConditionParameterName();

    /**
     * The names of the queries run before this one, as looked up in IQueriesConfiguration.
     */
    List<String> getPrerequisiteQueryNames();

    /**
     * The names of the queries run after this one.
     */
    List<String> getSubsequentQueryNames();

    /** The class name of the processor of the query's results, or null. */
    String getResultProcessorName();
}
