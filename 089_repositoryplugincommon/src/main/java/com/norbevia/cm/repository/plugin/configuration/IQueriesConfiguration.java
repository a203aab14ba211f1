package com.norbevia.cm.repository.plugin.configuration;

/** The queries of a repository connection, by name. */
public interface IQueriesConfiguration {
    /** The query of that name, or null. */
    IQueryConfiguration getQuery(String queryName);
}
