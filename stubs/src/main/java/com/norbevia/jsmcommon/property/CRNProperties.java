// Stand-in for the job scheduler common SDK (jsmcommon): CRNProperties, the dispatcher's configuration as a service sees it.
package com.norbevia.jsmcommon.property;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.norbevia.cclcfgapi.ICCLConfiguration;

public class CRNProperties extends ConfigProperties
{
    private static final CRNProperties INSTANCE = new CRNProperties();

    /** The names under which the services of this dispatcher are registered. */
    public static final ServiceNames serviceNames = new ServiceNames();

    private volatile String serviceName;

    protected CRNProperties()
    {
    }

    public static CRNProperties getInstance()
    {
        return INSTANCE;
    }

    public void init(ICCLConfiguration configuration, String serviceName)
    {
        init(configuration);
        this.serviceName = serviceName;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public static class ServiceNames
    {
        public enum ServiceKey
        {
            HUMAN, ANNOTATION, JOB, MONITOR, DELIVERY
        }

        private final Map<ServiceKey, String> names = new ConcurrentHashMap<ServiceKey, String>();

        public void setServiceName(ServiceKey key, String name)
        {
            names.put(key, name);
        }

        public String getServiceName(ServiceKey key)
        {
            return names.get(key);
        }
    }
}
