// Stand-in for the dispatcher SDK's PogoMBeanRemover: takes a service's MBeans out of the MBean server.
package com.norbevia.pogo.monitoring.jmx.utils;

import com.norbevia.pogo.monitoring.jmx.PogoMBeanServer;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class PogoMBeanRemover
{
    /** Unregisters every MBean of the dispatcher's domain whose service key is the given name. */
    public void removeService(String serviceName)
    {
        MBeanServer server = PogoMBeanServer.getInstance().getServer();
        try
        {
            for (ObjectName name : server.queryNames(new ObjectName(PogoMBeanServer.DOMAIN + ":service=" + ObjectName.quote(serviceName) + ",*"), null))
                server.unregisterMBean(name);
        }
        catch (JMException e)
        {
            // gone already
        }
    }
}
