// Stand-in for the dispatcher SDK's ServiceCapacityConfiguration: how many requests a service takes at once.
package com.norbevia.pogo.capacity;

public class ServiceCapacityConfiguration
{
    private final String m_serviceName;
    private final String m_serverGroup;
    private final int m_capacity;

    public ServiceCapacityConfiguration(String serviceName, String serverGroup, int capacity)
    {
        m_serviceName = serviceName;
        m_serverGroup = serverGroup;
        m_capacity = capacity;
    }

    public String getServiceName()
    {
        return m_serviceName;
    }

    public String getServerGroup()
    {
        return m_serverGroup;
    }

    public int getCapacity()
    {
        return m_capacity;
    }
}
