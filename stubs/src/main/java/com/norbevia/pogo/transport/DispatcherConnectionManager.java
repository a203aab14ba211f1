// Stand-in for the dispatcher SDK's DispatcherConnectionManager: connections to this process's own dispatcher.
package com.norbevia.pogo.transport;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.pogo.http.ServerConnection;

import java.net.MalformedURLException;
import java.net.URL;

public class DispatcherConnectionManager
{
    /** A connection to the dispatcher that the configuration's internalDispatcher names. */
    public static ServerConnection getLocalDispatcherConnection()
    {
        try
        {
            URL url = new URL(CCLConfigurationFactory.getInstance().getValue("internalDispatcher", false));
            int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            return new ServerConnection(url.getHost(), port, "https".equals(url.getProtocol()));
        }
        catch (CCLConfigurationException | MalformedURLException e)
        {
            throw new IllegalStateException("The internal dispatcher is not configured: " + e.getMessage(), e);
        }
    }
}
