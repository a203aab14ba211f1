/*
 * Builds a repository connection for a CMIS Atom endpoint and picks the connection type from the
 * PROVIDER property. create first points the caller's HTTP client at the URL, using the configured
 * user and password. It then wraps that client in an AtomConnection and passes it, with the URL
 * and configuration, to a CM8 or FileNet connection. One shared instance is reached through
 * getInstance.
 */
package com.ibm.norbevia.cm.CMISRepository;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryConnectionConfiguration;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.ecm.cm8.CM8RepositoryConnection;
import com.ibm.norbevia.cm.ecm.cmis.CMISConnection;
import com.ibm.norbevia.cm.ecm.cmis.atom.AtomConnection;
import com.ibm.norbevia.cm.ecm.filenet.FileNetRepositoryConnection;
import com.ibm.norbevia.cm.ecm.util.CMISRepositoryErrors;

import java.util.Properties;

public class CMISRepositoryConnectionFactory {

    private final static CMISRepositoryConnectionFactory INSTANCE = new CMISRepositoryConnectionFactory();
    
    /**
     * Property key that create reads; the plugin stores FILENET under it when the caller set none.
     */
    public static final String PROVIDER = "PROVIDER";
    public static final String CM8_PROVIDER = "CM8";
    public static final String FILENET_PROVIDER = "FILENET";
    
    RepositoryConnection create(String url, Properties configurationParameters, 
        IRepositoryConnectionConfiguration connectionConfiguration, RepositoryPluginHttpClient client) throws RepositoryException {
            
        RepositoryConnection repositoryConnection = null;
        String provider = configurationParameters.getProperty(PROVIDER);   
         
        // Runs before the provider check, so the client gets its credentials and base URI even
        // when create then throws.
        configureClient(url, configurationParameters, client);

        // Matching ignores case, so "cm8" or "FileNet" also selects a type; a null provider
        // matches neither branch and reaches the exception.
        if (CM8_PROVIDER.equalsIgnoreCase(provider)) {
            CMISConnection cmisConnection = new AtomConnection(client);
            repositoryConnection = new CM8RepositoryConnection(url, cmisConnection, connectionConfiguration, configurationParameters);
            
        } else if (FILENET_PROVIDER.equalsIgnoreCase(provider)) {
            CMISConnection cmisConnection = new AtomConnection(client);
            repositoryConnection = 
                new FileNetRepositoryConnection(url, cmisConnection, connectionConfiguration, configurationParameters);
        } else {
            throw new RepositoryException(CMISRepositoryErrors.CRP_OPF.failedToGetConnection);
        }
        
        return repositoryConnection;
    }

    private void configureClient(String url, Properties configurationParameters, RepositoryPluginHttpClient client) {
        // A missing "user" or "password" key is passed on as null.
        client.setCredentials(configurationParameters.getProperty("user"), configurationParameters.getProperty("password"));  
        client.setBaseURI(url);
    }

    static CMISRepositoryConnectionFactory getInstance() {
        return INSTANCE;
    }
}
