// Stand-in for the dispatcher SDK's DispatcherListElement: one dispatcher of the installation and the services it runs.
package com.norbevia.pogo.config;

import com.norbevia.p2plb.model.NodeID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DispatcherListElement
{
    private final String m_guid;
    private final String m_name;
    private final String m_capacity;
    private final String m_path;
    private final String m_serverGroup;
    private final String m_loadBalancingMode;
    private String m_jmxUrl;
    private final List<DispatcherListService> m_services = new ArrayList<DispatcherListService>();

    /** The name is the dispatcher's URL. */
    public DispatcherListElement(String guid, String name, String capacity, String path, String serverGroup,
        String loadBalancingMode)
    {
        m_guid = guid;
        m_name = name;
        m_capacity = capacity;
        m_path = path;
        m_serverGroup = serverGroup;
        m_loadBalancingMode = loadBalancingMode;
    }

    public String getGuid()
    {
        return m_guid;
    }

    public String getName()
    {
        return m_name;
    }

    public NodeID getNodeID()
    {
        return new NodeID(m_guid, m_name);
    }

    public String getCapacity()
    {
        return m_capacity;
    }

    public String getPath()
    {
        return m_path;
    }

    public String getServerGroup()
    {
        return m_serverGroup;
    }

    public String getLoadBalancingMode()
    {
        return m_loadBalancingMode;
    }

    public String getJmxUrl()
    {
        return m_jmxUrl;
    }

    public void setJmxUrl(String jmxUrl)
    {
        m_jmxUrl = jmxUrl;
    }

    public void addService(DispatcherListService service)
    {
        m_services.add(service);
    }

    /** The services that this dispatcher runs. */
    public Iterator<DispatcherListService> iterator()
    {
        return m_services.iterator();
    }
}
