// Stand-in for the job scheduler common SDK (jsmcommon): MetricsManager, registers a component's MBeans with the platform MBean server.
package com.norbevia.jsmcommon.metrics;

import java.lang.management.ManagementFactory;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class MetricsManager
{
    private static final MetricsManager INSTANCE = new MetricsManager();

    public static MetricsManager getInstance()
    {
        return INSTANCE;
    }

    /** Registers the bean as com.norbevia.jsmcommon:name=<name>,type=<type>, replacing one registered before. */
    public void registerMBean(Object mbean, String name, String type)
    {
        try
        {
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            ObjectName on = new ObjectName("com.norbevia.jsmcommon", new java.util.Hashtable<String, String>(
                java.util.Map.of("name", ObjectName.quote(name), "type", type)));
            if (server.isRegistered(on))
                server.unregisterMBean(on);
            server.registerMBean(mbean, on);
        }
        catch (JMException e)
        {
            throw new IllegalArgumentException("Cannot register the MBean " + name, e);
        }
    }
}
