// Stand-in for the content manager's internals (cm.externalRepository): connections to the external repositories that data source connections name.
package com.norbevia.cm.externalRepository;

import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryConnectionString;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginManager;
import com.norbevia.cm.util.CMResourceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class RepositoryConnectionProvider {
    private static final RepositoryConnectionProvider INSTANCE = new RepositoryConnectionProvider();

    private final Map<String, RepositoryConnection> connections = new HashMap<String, RepositoryConnection>();

    public static RepositoryConnectionProvider getInstance() {
        return INSTANCE;
    }

    /** The connection (kept until the cache is cleaned) for a connection string, in the tenant given. */
    public synchronized RepositoryConnection getConnection(String connectionString, String tenantID) throws RepositoryException {
        String key = connectionString + "|" + tenantID;
        RepositoryConnection c = connections.get(key);
        if (c == null) {
            Properties props = new Properties();
            props.setProperty("connectionTenantID", tenantID);
            props.setProperty("userTenantID", tenantID);
            props.setProperty("CONSUMER_NAME", "CM");
            c = RepositoryPluginManager.getManager().getConnection(null, new RepositoryConnectionString(connectionString),
                    props, CMResourceUtils.getResourceLoader());
            connections.put(key, c);
        }
        return c;
    }

    public synchronized void cleanConnectionCache() {
        connections.clear();
    }
}
