package com.ibm.norbevia.cm.repositoryService.connection;

import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.IPluginResourceLoader;
import com.norbevia.pogo.pdk.MessageContext;

/**
 * This interface is used for providing the connection used for a given data
 * source
 * 
 */
public interface RepositoryConnectionProvider {

    /**
     * Returns a connection to the repository behind dataSourceID for the request in mc.
     */
    public RepositoryConnection getConnection(String dataSourceID, MessageContext mc, IPluginResourceLoader resourceLoader) throws RepositoryException;
    
}
