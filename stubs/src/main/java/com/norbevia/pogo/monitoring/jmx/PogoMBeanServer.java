// Stand-in for the dispatcher SDK's PogoMBeanServer: the MBean server where the dispatcher and its services publish their MBeans (the platform's).
package com.norbevia.pogo.monitoring.jmx;

import com.norbevia.pogo.monitoring.CounterMbeanInterface;

import java.lang.management.ManagementFactory;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class PogoMBeanServer
{
    /** The domain of the dispatcher's MBeans. */
    public static final String DOMAIN = "com.norbevia";

    private static final PogoMBeanServer s_instance = new PogoMBeanServer();

    public static PogoMBeanServer getInstance()
    {
        return s_instance;
    }

    public MBeanServer getServer()
    {
        return ManagementFactory.getPlatformMBeanServer();
    }

    /** The server through which the dispatcher's (and other nodes') MBeans are read. */
    public MBeanServer getProxyMBeanServer()
    {
        return getServer();
    }

    /** Registers the MBean as com.norbevia:service=&lt;service&gt;,type=&lt;its class&gt;, replacing one there. */
    public void registerMBean(CounterMbeanInterface mbean, String serviceName) throws JMException
    {
        ObjectName name = new ObjectName(DOMAIN + ":service=" + ObjectName.quote(serviceName) + ",type=" + mbean.getClass().getSimpleName());
        if (getServer().isRegistered(name))
            getServer().unregisterMBean(name);
        getServer().registerMBean(mbean, name);
    }
}
