package com.ibm.norbevia.cm.CMISRepository;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryConnectionConfiguration;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryHttpClientFactory;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryPluginContainer;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryUserAgentFactory;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnectionProperties;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginAPI.RepositoryPlugin;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.ecm.util.CMISRepositoryErrors;
import com.ibm.norbevia.cm.repositoryplugincommon.httpclient.CAMHttpClientProvider;
import com.ibm.norbevia.cm.repositoryplugincommon.httpclient.HttpClientProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.httpclient.HttpClient;
import org.dom4j.Document;

/**
 * Repository plugin that builds CMIS connections through the connection factory and can test them
 * before returning them.
 */
public class CMISRepositoryPlugin implements RepositoryPlugin {
       
    private final HttpClientProvider httpClientProvider;
    private final CMISRepositoryConnectionFactory repositoryConnectionFactory;
    
    public CMISRepositoryPlugin() {
        this(CAMHttpClientProvider.getInstance(), CMISRepositoryConnectionFactory.getInstance());
    }
    
    /**
     * Lets a different HttpClientProvider be supplied while keeping the shared connection factory.
     */
    CMISRepositoryPlugin(HttpClientProvider httpClientProvider) {
        this(httpClientProvider, CMISRepositoryConnectionFactory.getInstance());
    }

    CMISRepositoryPlugin(HttpClientProvider httpClientProvider, 
        CMISRepositoryConnectionFactory repositoryConnectionFactory) {
        this.httpClientProvider = httpClientProvider;
        this.repositoryConnectionFactory = repositoryConnectionFactory;
    }

    /**
     * Creates a connection to the repository, defaulting the provider to FileNet when none is given.
     *     
     * @param connectionString : The connection string (URL) of the repository.
     * 
     * @param configurationParameters : ECM plug-in can use the parameters provided.
     */
    public RepositoryConnection getConnection(String connectionString, 
        IRepositoryPluginContainer repositoryPluginContainer, Properties configurationParameters) 
            throws RepositoryException {
        // The caller's Properties object is changed in place: a missing PROVIDER is set to
        // FILENET, so the factory never sees it absent on this path. A PROVIDER that is present
        // but unknown still fails in the factory.
        if (!configurationParameters.containsKey(CMISRepositoryConnectionFactory.PROVIDER)) {
            configurationParameters.put(CMISRepositoryConnectionFactory.PROVIDER,
                    CMISRepositoryConnectionFactory.FILENET_PROVIDER);
        }
        IRepositoryConnectionConfiguration connectionConfiguration = 
                repositoryPluginContainer.getConnectionConfiguration();
        
        RepositoryPluginHttpClient client = getRepositoryHttpClient(connectionString);
        
        RepositoryConnection connection = repositoryConnectionFactory.create(connectionString, 
            configurationParameters, connectionConfiguration, client);
        
        // A test that throws here ends the call, so the caller never gets back a connection that
        // failed its requested test.
        testConnection(configurationParameters, connection);
        return connection;
    }
    
    /**
     * Creates a connection to the repository, defaulting the provider to FileNet when none is given.
     *
     * @param repositoryUserAgentFactory : Must be an IRepositoryHttpClientFactory; used to create the http client.
     *
     * @param connectionString : The connection string (URL) of the repository.
     *
     * @param configurationParameters : ECM plug-in can use the parameters provided.
     */
    public RepositoryConnection getConnection(IRepositoryUserAgentFactory repositoryUserAgentFactory,
        String connectionString, IRepositoryPluginContainer repositoryPluginContainer, 
        Properties configurationParameters) throws RepositoryException {
        // Same FILENET default as the other getConnection, again written into the caller's
        // Properties.
        if (!configurationParameters.containsKey(CMISRepositoryConnectionFactory.PROVIDER)) {
            configurationParameters.put(CMISRepositoryConnectionFactory.PROVIDER,
                    CMISRepositoryConnectionFactory.FILENET_PROVIDER);
        }
        IRepositoryConnectionConfiguration connectionConfiguration =
                repositoryPluginContainer.getConnectionConfiguration();

        // Unlike the other overload, the http client comes from the caller's factory, not from
        // httpClientProvider.
        RepositoryPluginHttpClient client = getRepositoryHttpClient(repositoryUserAgentFactory, connectionString);

        RepositoryConnection connection = repositoryConnectionFactory.create(connectionString,
            configurationParameters, connectionConfiguration, client);

        testConnection(configurationParameters, connection);
        return connection;
    }

    /**
	 * This method tests the connection at Plugin layer when the configuration asks for it.
	 * 
     * @param configurationParameters plugin connection configuration properties
     * @param connection the connection to test
     * @throws RepositoryException
     */	
    private void testConnection(Properties configurationParameters, RepositoryConnection connection) throws RepositoryException {
        // The cast assumes the value was stored as a String; any other type stored under this key
        // throws ClassCastException.
        String isTestConnRequired = (String)configurationParameters.get(RepositoryConnectionProperties.TEST_REPOSITORY_CONNECTION);
        
        // Only "true", in any case, runs the test; a missing key or any other value skips it.
        if (isTestConnRequired != null && isTestConnRequired.equalsIgnoreCase("true"))
        {
            connection.test();
        }
	}

	/**
     *
     * @param connectionString this is a fully qualified url of the repository.
     * @return a RepositoryPluginHttpClient for the repository's connection string.
     * @throws RepositoryException if the connection string is not a valid url.
     */
    private RepositoryPluginHttpClient getRepositoryHttpClient(String connectionString)
            throws RepositoryException {

        // A malformed connection string fails here as RepositoryException, before any http client
        // is built.
        URL wsdlUrl = getURL(connectionString);

        HttpClient httpClient = httpClientProvider.create(wsdlUrl);
        return new RepositoryPluginHttpClient(httpClient);

    }

    private RepositoryPluginHttpClient getRepositoryHttpClient(IRepositoryUserAgentFactory repositoryUserAgentFactory,
        String connectionString) throws RepositoryException {

        // Only the IRepositoryHttpClientFactory subtype can build a client from host, port and SSL
        // flag, so any other factory is rejected with an unchecked exception, not a
        // RepositoryException.
        if (!(repositoryUserAgentFactory instanceof IRepositoryHttpClientFactory)) {
            throw new IllegalStateException(
                    "repositoryUserAgentFactory must be of type IRepositoryHttpClientFactory!");
        }
        IRepositoryHttpClientFactory repositoryHttpClientFactory =
            (IRepositoryHttpClientFactory) repositoryUserAgentFactory;

        URL wsdlUrl = getURL(connectionString);

        // Any protocol starting with "https" counts as SSL; "http" and others do not.
        boolean isSSL = wsdlUrl.getProtocol() != null && wsdlUrl.getProtocol().startsWith("https");
        return new RepositoryPluginHttpClient(repositoryHttpClientFactory.createHttpClient(wsdlUrl.getHost(),
            wsdlUrl.getPort(), isSSL));
    }

    private URL getURL(String connectionString) throws RepositoryException {
       
        try {
            URL wsdlUrl = new URL(connectionString);
            return wsdlUrl;
        } catch (MalformedURLException e) {
            // The message carries the bad connection string as a parameter, and the
            // MalformedURLException is kept as the cause.
            Message msg = new Message(CMISRepositoryErrors.CRP_REQ.invalidConnectionString)
                .param("connectionString", connectionString);
            throw new RepositoryException(msg, e);
        }
    }

    public void initialize(Document configurationDocument) throws RepositoryException {
    }

    public void terminate() {
    }
}
