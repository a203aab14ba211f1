package com.norbevia.cm.repositoryPluginFramework;

import com.norbevia.cm.repositoryPluginAPI.IRepositoryHttpClientFactory;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

import java.util.Properties;

/** Loads the repository plugins and opens connections through them. */
public interface IRepositoryPluginManager {

    /**
     * A connection through the plugin that the connection string names, to its URL, with the
     * connection properties; the plugin's HTTP clients come from the host's factory.
     */
    RepositoryConnection getConnection(IRepositoryHttpClientFactory httpClientFactory, RepositoryConnectionString connectionString,
            Properties properties, IPluginResourceLoader resourceLoader) throws RepositoryException;
}
