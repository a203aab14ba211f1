// Stand-in for the content manager's internals (content tasks): reads the connection string of the named data source connection from the store.
package com.norbevia.cm.contentTasks.actions;

import com.norbevia.cm.contentTasks.cleanupTask.ArchivalTaskContext;
import com.norbevia.cm.externalRepository.RepositoryConnectionProvider;
import com.norbevia.cm.properties.CMObjectClass;
import com.norbevia.cm.properties.CMProperty;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.store.CMStore;

public class ArchivalTaskActionBuilder implements IArchivalTaskActionBuilder {
    private final ArchivalTaskContext context;
    private final String repositoryName;
    private final RepositoryConnectionProvider connectionProvider;
    private String connectionString;

    public ArchivalTaskActionBuilder(ArchivalTaskContext context, String repositoryName,
            RepositoryConnectionProvider connectionProvider) {
        this.context = context;
        this.repositoryName = repositoryName;
        this.connectionProvider = connectionProvider;
    }

    public void initialize() throws CMException {
        CMStore store = context.getStoreWithLockManager().getStore();
        for (CMStore.Item item : store.descendants(null)) {
            if (item.getObjectClass() == CMObjectClass.DATA_SOURCE_CONNECTION && repositoryName.equals(item.getName())) {
                connectionString = (String) item.get(CMProperty.CONNECTION_STRING);
                return;
            }
        }
        throw new CMException("cmArchivingNoRepository", new CMException.Parm[] {new CMException.Parm("REPOSITORY", repositoryName)});
    }

    public String getRepositoryName() { return repositoryName; }
    public String getConnectionString() { return connectionString; }
    public RepositoryConnectionProvider getConnectionProvider() { return connectionProvider; }
}
