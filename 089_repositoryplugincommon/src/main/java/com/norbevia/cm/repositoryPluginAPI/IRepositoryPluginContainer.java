package com.norbevia.cm.repositoryPluginAPI;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryConnectionConfiguration;

/** What the host gives a plugin for a connection: the connection's configuration. */
public interface IRepositoryPluginContainer {
    /**
     * The configuration of the connection the plugin serves.
     */
    IRepositoryConnectionConfiguration getConnectionConfiguration();
}
