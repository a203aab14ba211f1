// Stand-in for the job scheduler common SDK (jsmcommon): ConfigProperties, values of the installation's configuration (ICCL) with values set in memory on top.
package com.norbevia.jsmcommon.property;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;

abstract class ConfigProperties implements IBaseConfig
{
    private volatile ICCLConfiguration configuration;
    private final Map<String, String> values = new ConcurrentHashMap<String, String>();

    public void init(ICCLConfiguration configuration)
    {
        this.configuration = configuration;
    }

    /** A value set with setProperty, else the configuration's (decrypted), else null. */
    public String getProperty(String key) throws PropertiesException
    {
        String v = values.get(key);
        if (v != null)
            return v;
        ICCLConfiguration c = configuration;
        if (c == null)
            return null;
        try
        {
            return c.getValue(key, true);
        }
        catch (CCLConfigurationException e)
        {
            throw new PropertiesException("Cannot read the configuration value " + key, e);
        }
    }

    public void setProperty(String key, String value)
    {
        if (value == null)
            values.remove(key);
        else
            values.put(key, value);
    }

    public int getIntProperty(String key, int defaultValue)
    {
        try
        {
            String v = getProperty(key);
            return v == null || v.trim().isEmpty() ? defaultValue : Integer.parseInt(v.trim());
        }
        catch (PropertiesException | NumberFormatException e)
        {
            return defaultValue;
        }
    }
}
