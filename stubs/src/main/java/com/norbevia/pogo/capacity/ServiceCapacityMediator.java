// Stand-in for the dispatcher SDK's ServiceCapacityMediator: the capacity that each service last reported.
package com.norbevia.pogo.capacity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceCapacityMediator
{
    private static final ServiceCapacityMediator s_instance = new ServiceCapacityMediator();

    private final Map<String, ServiceCapacityConfiguration> m_capacities = new ConcurrentHashMap<String, ServiceCapacityConfiguration>();

    public static ServiceCapacityMediator getInstance()
    {
        return s_instance;
    }

    public void notify(ServiceCapacityConfiguration config)
    {
        m_capacities.put(config.getServiceName(), config);
    }

    /** The capacity that the service last reported; -1 when it reported none. */
    public int getCapacity(String serviceName)
    {
        ServiceCapacityConfiguration c = m_capacities.get(serviceName);
        return c == null ? -1 : c.getCapacity();
    }
}
