package com.ibm.norbevia.cm.repositoryService.rest.resource;

import com.norbevia.cm.repositoryPluginFramework.IPluginResourceLoader;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.connection.RepositoryConnectionProvider;

/**
 * Factory to provide access to an <code>ServiceResource</code> implementation
 */
public interface ServiceResourceFactory
{
    /**
     * Create a new instance of <code>ServiceResource</code>
     */
    ServiceResource create(String sTraverserClass, RepositoryConnectionProvider connectionProvider,
        MessageContext messageContext, IPluginResourceLoader resourceLoader);
}
