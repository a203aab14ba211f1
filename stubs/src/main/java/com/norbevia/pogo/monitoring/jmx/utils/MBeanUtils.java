// Stand-in for the dispatcher SDK's MBeanUtils.
package com.norbevia.pogo.monitoring.jmx.utils;

import com.norbevia.pogo.monitoring.jmx.PogoMBeanServer;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class MBeanUtils
{
    /** The object name of the dispatcher's domain with the given key properties ("k=v,k2=v2"). */
    public static ObjectName createObjectNameInstance(String keyProperties) throws MalformedObjectNameException
    {
        return new ObjectName(PogoMBeanServer.DOMAIN + ":" + keyProperties);
    }
}
