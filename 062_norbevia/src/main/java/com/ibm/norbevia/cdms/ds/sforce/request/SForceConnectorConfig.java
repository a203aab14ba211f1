/*
 * Builds a Salesforce WSC ConnectorConfig from SForceConnectionParams, copying the proxy settings
 * only when the proxy is enabled and turning on manual login in both constructors. One constructor
 * points the auth and service endpoints at the params URL. The other points them at a given server
 * URL and attaches an existing session id.
 */
package com.ibm.norbevia.cdms.ds.sforce.request;

import com.sforce.ws.ConnectorConfig;

/**
 * ConnectionConfig object for the sforce connector
 *
 */
public class SForceConnectorConfig
{
    private final ConnectorConfig config;

    public SForceConnectorConfig(SForceConnectionParams connectionParams)
    {
        config = new ConnectorConfig();
        if (connectionParams.isProxyEnabled())
        {
            config.setProxy(connectionParams.getProxyHost(), connectionParams.getProxyPort());
            config.setProxyUsername(connectionParams.getProxyUserName());
            config.setProxyPassword(connectionParams.getProxyPassword());
        }
        config.setAuthEndpoint(connectionParams.getUrl());
        config.setServiceEndpoint(connectionParams.getUrl());
        config.setManualLogin(true);
    }
    
    public SForceConnectorConfig(SForceConnectionParams connectionParams, String serverUrl, String sessionId)
    {
        config = new ConnectorConfig();
        if (connectionParams.isProxyEnabled())
        {
            config.setProxy(connectionParams.getProxyHost(), connectionParams.getProxyPort());
            config.setProxyUsername(connectionParams.getProxyUserName());
            config.setProxyPassword(connectionParams.getProxyPassword());
        }
        config.setAuthEndpoint(serverUrl);
        config.setServiceEndpoint(serverUrl);
        config.setManualLogin(true);
        // Neither constructor copies the params' user name or password; this path relies on the
        // session id the caller supplies.
        config.setSessionId(sessionId);
    }

    public ConnectorConfig getConfig()
    {
        return config;
    }
}
