// Stand-in for the content manager's internals (content tasks): finds what an archival writes to: the repository data source's connection string.
package com.norbevia.cm.contentTasks.actions;

import com.norbevia.cm.externalRepository.RepositoryConnectionProvider;
import com.norbevia.cm.server.CMException;

public interface IArchivalTaskActionBuilder {
    void initialize() throws CMException;

    String getRepositoryName();

    String getConnectionString();

    RepositoryConnectionProvider getConnectionProvider();
}
