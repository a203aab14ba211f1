/*
 * Creates connections to a content repository over HTTP and runs the plugin's background EOS work.
 * Each getConnection call parses the connection string as a URL and builds an HTTP client for it,
 * either from the injected provider or from a factory the caller supplies. It wraps that client in
 * a CMRepository whose EOS root path comes from the plugin configuration, and returns a
 * CMRepositoryConnection that is tested first when the connection properties ask for it.
 * initialize builds the EOS repository tree and starts the trash collector only when EOS is
 * enabled and the running mode is not NOT_PRESENT, and terminate stops the collector.
 */
package com.ibm.norbevia.cm.cmrepository;

import com.norbevia.cm.repositoryPluginAPI.IRepositoryHttpClientFactory;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryPluginContainer;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryUserAgentFactory;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnectionProperties;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginAPI.RepositoryPlugin;
import com.norbevia.cm.util.service.CMRunningMode;
import com.norbevia.cm.util.service.ServiceStateHelper;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.cmrepository.config.PluginConfiguration;
import com.ibm.norbevia.cm.cmrepository.config.PluginConfigurationProvider;
import com.ibm.norbevia.cm.cmrepository.io.EOSTrashCollector;
import com.ibm.norbevia.cm.cmrepository.io.TreeBuilder;
import com.ibm.norbevia.cm.cmrepository.io.TreeBuilderFactory;
import com.ibm.norbevia.cm.repositoryplugincommon.httpclient.CAMHttpClientProvider;
import com.ibm.norbevia.cm.repositoryplugincommon.httpclient.HttpClientProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.httpclient.HttpClient;
import org.dom4j.Document;

public class CMRepositoryPlugin implements RepositoryPlugin
{
    private final HttpClientProvider httpClientProvider;
    private final TreeBuilderFactory treeBuilderFactory;
    private final PluginConfigurationProvider configurationProvider;
    private final EOSTrashCollector trashCollector;
    private final ServiceStateHelper cmServiceStateHelper;
    
    /**
     * Wires the plugin to the process-wide singleton instance of each collaborator.
     */
    public CMRepositoryPlugin() {
        this(
                CAMHttpClientProvider.getInstance(),
                TreeBuilderFactory.getInstance(),
                PluginConfigurationProvider.getInstance(),
                EOSTrashCollector.getInstance(),
                ServiceStateHelper.getInstance());
    }
    
    /**
     * Package-private, so code in this package can supply its own collaborators instead of the
     * singletons; all five are stored once and never reassigned.
     */
    CMRepositoryPlugin(
            HttpClientProvider httpClientProvider,
            TreeBuilderFactory treeBuilderFactory,
            PluginConfigurationProvider configurationProvider,
            EOSTrashCollector trashCollector,
            ServiceStateHelper cmServiceStateHelper) 
    {
        this.httpClientProvider = httpClientProvider;
        this.treeBuilderFactory = treeBuilderFactory;
        this.configurationProvider = configurationProvider;
        this.trashCollector = trashCollector;
        this.cmServiceStateHelper = cmServiceStateHelper;
    }
    
    /**
     * Uses an HTTP client from the injected provider. Any failure while creating the repository
     * reaches the caller as a RepositoryException that carries a failedToInitializeRepository
     * detail.
     */
    public RepositoryConnection getConnection(String connectionString, 
            IRepositoryPluginContainer pluginContainer, 
            Properties connectionProperties) throws RepositoryException
{
        CMRepository cmRepository = getRepository(connectionString, pluginContainer);

        return getConnection(connectionProperties, cmRepository);
    }

    private RepositoryConnection getConnection(Properties properties,
            CMRepository cmRepository) throws RepositoryException 
    {
        RepositoryConnection connection = new CMRepositoryConnection(cmRepository, properties);
        // The test runs only when TEST_REPOSITORY_CONNECTION is the string true in any letter
        // case. A missing value or any other text skips the test, and a failing test propagates
        // its RepositoryException to the caller.
        String testRequired = (String) properties.get(RepositoryConnectionProperties.TEST_REPOSITORY_CONNECTION);
        if(testRequired != null && testRequired.equalsIgnoreCase("true"))
        {           
            connection.test();
        }
        return connection;
    }
        
    /**
     * Uses the caller's factory instead of the injected provider. The client is built while the
     * arguments are evaluated, which happens before getRepository's try block. An invalid URL or a
     * factory that is not an IRepositoryHttpClientFactory therefore fails without the
     * failedToInitializeRepository detail, and the factory case fails as an unchecked
     * IllegalStateException.
     */
    public RepositoryConnection getConnection(
            IRepositoryUserAgentFactory repositoryUserAgentFactory, 
            String connectionString, 
            IRepositoryPluginContainer pluginContainer, 
            Properties connectionProperties) 
        throws RepositoryException
{        
        CMRepository cmRepository = 
                getRepository(connectionString, pluginContainer,
                        getRepositoryHttpClient(repositoryUserAgentFactory, connectionString));
               
        return getConnection(connectionProperties, cmRepository);
    }

    protected CMRepository getRepository(String connectionString,
            IRepositoryPluginContainer pluginContainer) 
        throws RepositoryException 
    {
        return getRepository(connectionString, pluginContainer,
                        getRepositoryHttpClient(connectionString));
    }

    private CMRepository getRepository(String connectionString,
            IRepositoryPluginContainer pluginContainer,
            CMRepositoryPluginHttpClient repositoryPluginHttpClient) 
        throws RepositoryException 
    {
        try 
        {    	
            CMRepository cmRepository = createRepository(connectionString, pluginContainer, 
                    repositoryPluginHttpClient);        	
            return cmRepository;
        }
        catch (Exception ex) 
        {
            // An existing RepositoryException is rethrown as the same object, with the
            // initialization message appended as a detail. Any other exception is wrapped and kept
            // as the cause, and its message is added as a further detail when it has one.
            Message msg = new Message(CMRepositoryErrors.CRP_OPF.failedToInitializeRepository);
        	
            if (ex instanceof RepositoryException) 
            {
                ((RepositoryException)ex).addDetail(msg);
                throw (RepositoryException)ex;
            }
        	
            RepositoryException newEx = 
                new RepositoryException(msg, ex);
        	
            String exMessage = ex.getMessage();
            if(null != exMessage)
            {
                newEx.addDetail(ex.getMessage());
            }
           	
            throw newEx;
        }
    }

    /**
     * Overridable creation step. The EOS root path is read from the configuration on every call,
     * and whether EOS access is required is decided from the current running mode each time rather
     * than cached.
     */
    protected CMRepository createRepository(String connectionString,
            IRepositoryPluginContainer pluginContainer, 
            CMRepositoryPluginHttpClient repositoryPluginHttpClient) 
        throws Exception
    {
        String repositoryLocation = 
                configurationProvider.getConfiguration().getEOSrootPath();
        return new CMRepository(connectionString, pluginContainer,
                repositoryPluginHttpClient, repositoryLocation, isEOSAccessRequired());
    }

    /**
     * Converts the connection string to a URL first, so a malformed string fails with
     * invalidConnectionString before any client is created.
     */
    private CMRepositoryPluginHttpClient getRepositoryHttpClient(String connectionString) 
        throws RepositoryException 
    {        
        URL url = getURL(connectionString);
        HttpClient httpClient = httpClientProvider.create(url);
        return new CMRepositoryPluginHttpClient(httpClient);
    }

    private CMRepositoryPluginHttpClient getRepositoryHttpClient(
            IRepositoryUserAgentFactory repositoryUserAgentFactory, 
            String connectionString) 
        throws RepositoryException 
    {     
        if (!(repositoryUserAgentFactory instanceof IRepositoryHttpClientFactory)) {
            throw new IllegalStateException("repositoryUserAgentFactory must be of type IRepositoryHttpClientFactory!");
        }
        
        IRepositoryHttpClientFactory repositoryHttpClientFactory = 
            (IRepositoryHttpClientFactory) repositoryUserAgentFactory;
        
        URL url = getURL(connectionString);
        boolean secure = 
            (url.getProtocol() != null) && url.getProtocol().startsWith("https");
        
        return new CMRepositoryPluginHttpClient(
                repositoryHttpClientFactory.createHttpClient(
                        url.getHost(), url.getPort(), secure));
    }

    /**
     * Wraps MalformedURLException in a RepositoryException whose message names the offending
     * connection string, keeping the original exception as the cause.
     */
    private URL getURL(String connectionString) throws RepositoryException {
        URL url;
        try
        {
            url = new URL(connectionString);
        }
        catch(MalformedURLException e)
        {
            Message msg = new Message(CMRepositoryErrors.CRP_REP.invalidConnectionString).
                                       param("connectionString", connectionString);
            throw new RepositoryException(msg, e);
        }
        return url;
    }
		
    public void initialize(Document configurationDocument) throws RepositoryException 
    {
        PluginConfiguration pluginConfiguration = configurationProvider.getConfiguration();	
        // Both conditions must hold: EOS is enabled in the configuration and the running mode is
        // not NOT_PRESENT. Otherwise nothing is built or started.
        if (pluginConfiguration.isEOSenabled() && isEOSAccessRequired()) 
        {
            String eosRootPath = pluginConfiguration.getEOSrootPath();
            TreeBuilder treeBuilder = treeBuilderFactory.create(eosRootPath);
            // The tree is built before the collector starts, and the collector is given the same
            // root path before start is called.
            treeBuilder.buildRepositoryTree(); 
            trashCollector.setRepositoryLocation(eosRootPath);
            trashCollector.start();
        }
    }
	
    /**
     * Return true if EOS access is required
     * @return true if EOS access is required
     */
    private boolean isEOSAccessRequired()
    {
        // Defaults to true, so any mode other than NOT_PRESENT requires EOS access, and so does a
        // null mode, because NOT_PRESENT.equals(null) is false.
        boolean isEOSAccessRequired = true;
        CMRunningMode cmRunningMode = cmServiceStateHelper.getCMRunningMode();
        if(CMRunningMode.NOT_PRESENT.equals(cmRunningMode))
            isEOSAccessRequired = false;
        return isEOSAccessRequired;
    }

    public void terminate() 
    {
        // Stops the trash collector that initialize starts.
        trashCollector.stop();
    }	
}
