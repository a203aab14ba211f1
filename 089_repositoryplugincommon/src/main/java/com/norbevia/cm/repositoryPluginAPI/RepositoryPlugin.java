package com.norbevia.cm.repositoryPluginAPI;

import java.util.Properties;

import org.dom4j.Document;

/** A repository plugin: the host initializes it once, then opens connections through it. */
public interface RepositoryPlugin {

    void initialize(Document configurationDocument) throws RepositoryException;

    RepositoryConnection getConnection(String url, IRepositoryPluginContainer pluginContainer, Properties properties)
            throws RepositoryException;

    /** Opens a connection whose HTTP clients (or other user agents) the host's factory makes. */
    RepositoryConnection getConnection(IRepositoryUserAgentFactory userAgentFactory, String url,
            IRepositoryPluginContainer pluginContainer, Properties properties) throws RepositoryException;

    void terminate();
}
