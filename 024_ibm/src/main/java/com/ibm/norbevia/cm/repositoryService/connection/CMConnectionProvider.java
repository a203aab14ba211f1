/*
 * Opens repository connections for a data source through the plugin manager. The data source "cm"
 * gets a fixed connection string aimed at the content manager REST base URI, with the passport
 * cookie value as password. Any other data source gets its connection data from the shared
 * ConnectionDataCache, and the data provider is asked only on a miss. The connection data is then
 * turned into connection properties, with selected request headers added, and handed to the plugin
 * manager.
 */
package com.ibm.norbevia.cm.repositoryService.connection;

import com.norbevia.cm.repositoryPluginAPI.IRepositoryHttpClientFactory;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.IPluginResourceLoader;
import com.norbevia.cm.repositoryPluginFramework.IRepositoryPluginManager;
import com.norbevia.cm.repositoryPluginFramework.RepositoryConnectionString;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.messagecontext.MessageContextHelper;

import java.util.Properties;

import javax.mail.internet.InternetHeaders;
import javax.servlet.http.Cookie;

public class CMConnectionProvider implements RepositoryConnectionProvider {

    // HTTP headers passed through to the repository connection
    private static final String[] PASSTHROUGH_HTTP_HEADERS = {"X-CA-Authorization"};

    private final ConnectionDataCache connectionDataCache;

    private final IRepositoryHttpClientFactory repositoryHttpClientFactory;

    private final MessageContextHelper messageContextHelper;

    private final IRepositoryPluginManager pluginManager;

    private final CMConnectionDataProvider connectionDataProvider;

    private final String cmRestURI;

    CMConnectionProvider(IRepositoryHttpClientFactory repositoryHttpClientFactory, MessageContextHelper messageContextHelper, IRepositoryPluginManager pluginManager, CMConnectionDataProvider connectionDataProvider,
            String cmRestURI) {
        this.repositoryHttpClientFactory = repositoryHttpClientFactory;
        this.messageContextHelper = messageContextHelper;
        this.pluginManager = pluginManager;
        this.connectionDataProvider = connectionDataProvider;
        // The cache is a process-wide singleton, so every provider instance reads and fills the
        // same entries.
        this.connectionDataCache = ConnectionDataCache.getSharedInstance();
        this.cmRestURI = cmRestURI;
    }

    public RepositoryConnection getConnection(String dataSourceID, MessageContext mc, IPluginResourceLoader resourceLoader) throws RepositoryException {
        ConnectionData connectionData = null;

        // The "cm" check ignores case, and its connection data is built fresh on each call and
        // never cached.
        if ("cm".equalsIgnoreCase(dataSourceID)) {
            String connectionString = "^User ID:^?Password:;LOCAL;RP-CMIS-CM;URL="+this.cmRestURI+"/1.0/objects/;DRIVER_NAME=com.ibm.norbevia.cm.cmrepository.CMRepositoryPlugin";
            connectionData = new ConnectionData();
            connectionData.setConnectionString(connectionString);
            connectionData.setConnectionTenantID("");
            connectionData.setUserTenantID("");
            Cookie passportCookie = messageContextHelper.getCamPassportCookie(mc);            
            if(passportCookie!= null)
            {
            	connectionData.setPassword(passportCookie.getValue());
            }

        } else {
            connectionData = getConnectionData(dataSourceID, mc);
        }

        RepositoryConnection connection = getRepositoryConnection(connectionData, resourceLoader, mc);
        return connection;

    }

    private ConnectionData getConnectionData(String dataSourceID, MessageContext mc) throws RepositoryException {
        String passportID = messageContextHelper.getPassportIDFromCookies(mc);
        String tenantID = connectionDataProvider.getUserTenantID();

        // Entries are keyed by passport ID plus user tenant ID, then by data source, so each user
        // and tenant pair gets its own cached data.
        ConnectionData connectionData = connectionDataCache.get(passportID, tenantID, dataSourceID);
        if (connectionData == null) {
            connectionData = connectionDataProvider.getConnectionData(dataSourceID);
            // A null result is not cached, so the next request for that data source asks the
            // provider again.
            if (connectionData != null)
                connectionDataCache.put(passportID, tenantID, dataSourceID, connectionData);
        }

        return connectionData;
    }
    
	private RepositoryConnection getRepositoryConnection(ConnectionData connectionData, IPluginResourceLoader repositoryServiceResourceLoader, MessageContext mc) throws RepositoryException {
		String connectionStringValue = connectionData.getConnectionString();
		RepositoryConnectionString connectionString = new RepositoryConnectionString(connectionStringValue);
		Properties props = new Properties();
		String userName = connectionData.getUsername();
		String password = connectionData.getPassword();
		// Properties is a Hashtable and rejects null values, so user and password are added only
		// when present.
		if (userName != null) {
			props.put("user", userName);
		}
		if (password != null) {
			props.put("password", password);
		}

		// Tenant IDs are set on every connection; for "cm" both are empty strings.
		props.put("connectionTenantID", connectionData.getConnectionTenantID());
		props.put("userTenantID", connectionData.getUserTenantID());
		props.put("CONSUMER_NAME", "REPS");
		props.put("connectionTenantID", connectionData.getConnectionTenantID());

		setPropertiesFromHttpHeaders(mc, props);
		RepositoryConnection connection = pluginManager.getConnection(repositoryHttpClientFactory, connectionString, props, repositoryServiceResourceLoader);
		return connection;
	}

	public CMConnectionDataProvider getConnectionDataProvider() {
        return connectionDataProvider;
    }

    private void setPropertiesFromHttpHeaders(MessageContext mc, Properties properties) {
        // Without a message context or a "request.headers" property no header properties are
        // added.
        if (mc == null || mc.getProperty("request.headers") == null) {
            return;
        }
        InternetHeaders headers = (InternetHeaders) mc.getProperty("request.headers");

        for (String header : PASSTHROUGH_HTTP_HEADERS) {
            // With a null delimiter getHeader returns only the first value of a repeated header,
            // or null when it is absent.
            String value = headers.getHeader(header, null);
            if (value != null) {
                // Each header is stored under its name with an "http." prefix, for example
                // "http.X-CA-Authorization".
                properties.put("http." + header, value);
            }
        }
    }

}
