// Stand-in for the dispatcher SDK's JMXDispatcher: the JMX connection to a dispatcher of the installation.
package com.norbevia.pogo.monitoring.jmx;

import com.norbevia.p2plb.model.NodeID;
import com.norbevia.pogo.config.DispatcherListElement;

import java.io.IOException;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/** The local dispatcher is read through the platform MBean server, others through their JMX URL. */
public class JMXDispatcher
{
    private final DispatcherListElement m_element;

    private JMXConnector m_connector;

    public JMXDispatcher(DispatcherListElement element)
    {
        m_element = element;
    }

    public boolean isLocalDispatcher()
    {
        return NodeID.getSelf().getGuid().equalsIgnoreCase(m_element.getGuid());
    }

    public boolean isAvailable()
    {
        return isLocalDispatcher() || m_element.getJmxUrl() != null;
    }

    public boolean isConnected()
    {
        return isLocalDispatcher() || m_connector != null;
    }

    /** The dispatcher's MBean server, or null when it has no JMX URL or cannot be reached. */
    public synchronized MBeanServerConnection getMbeanServerConnection()
    {
        if (isLocalDispatcher())
            return PogoMBeanServer.getInstance().getServer();
        if (m_element.getJmxUrl() == null)
            return null;
        try
        {
            if (m_connector == null)
                m_connector = JMXConnectorFactory.connect(new JMXServiceURL(m_element.getJmxUrl()));
            return m_connector.getMBeanServerConnection();
        }
        catch (IOException e)
        {
            disconnect();
            return null;
        }
    }

    public synchronized void disconnect()
    {
        if (m_connector != null)
        {
            try
            {
                m_connector.close();
            }
            catch (IOException e)
            {
                // already gone
            }
            m_connector = null;
        }
    }
}
