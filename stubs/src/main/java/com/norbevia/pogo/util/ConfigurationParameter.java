// Stand-in for the dispatcher SDK's ConfigurationParameter: a numeric setting read from the dispatcher's configuration.
package com.norbevia.pogo.util;

import com.norbevia.pogo.pdk.Configuration;

/**
 * A setting named prefix + suffix (e.g. "BDS.burstKey"). When it is not configured, the shared
 * default parameter prefix + name (e.g. "BDS.split") is read, unless disabled, and then the
 * default value.
 */
public class ConfigurationParameter
{
    private final String m_prefix;

    private final String m_suffix;

    private String m_defaultValue;

    private boolean m_useDefaultParameter = true;

    private Configuration m_configuration;

    public ConfigurationParameter(String prefix, String suffix)
    {
        m_prefix = prefix;
        m_suffix = suffix;
    }

    public void setDefaultValue(String defaultValue)
    {
        m_defaultValue = defaultValue;
    }

    public void disableDefaultParameter()
    {
        m_useDefaultParameter = false;
    }

    public void updateConfiguration(Configuration configuration)
    {
        m_configuration = configuration;
    }

    public String getValue(String name)
    {
        String v = m_configuration == null ? null : m_configuration.getValue(m_prefix + m_suffix);
        if ((v == null || v.trim().length() == 0) && m_useDefaultParameter && m_configuration != null)
            v = m_configuration.getValue(m_prefix + name);
        return v == null || v.trim().length() == 0 ? m_defaultValue : v.trim();
    }

    /** The value as a number; the default value when it is not a number. */
    public double getValueAsDouble(String name)
    {
        String v = getValue(name);
        try
        {
            return Double.parseDouble(v);
        }
        catch (NumberFormatException | NullPointerException e)
        {
            return m_defaultValue == null ? 0 : Double.parseDouble(m_defaultValue);
        }
    }
}
