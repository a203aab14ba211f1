package com.norbevia.cm.repository.plugin.configuration;

/**
 * The configuration of a repository connection that the host gives a plugin: the queries it
 * answers and how it writes objects.
 */
public interface IRepositoryConnectionConfiguration {
    /**
     * The queries the connection answers, by name.
     */
    IQueriesConfiguration getQueryConfiguration();

    /**
     * The object types and name mappings used when writing.
     */
    IWriteConfiguration getWriteConfiguration();
}
