/*
 * Supplies connection data and search paths per data source and the current user's tenant ID,
 * raising RepositoryException on failure.
 */
package com.ibm.norbevia.cm.repositoryService.connection;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

public interface CMConnectionDataProvider {

    public ConnectionData getConnectionData(String dataSourceID) throws RepositoryException;
    
    public String getUserTenantID() throws RepositoryException;

	public String getSearchPath(String dataSourceID) throws RepositoryException;
}
