package com.norbevia.cclcfgapi;

import org.dom4j.Element;

/**
 * Hands out configurations: the one shared by the process, or new ones.
 */
public class CCLConfigurationFactory
{
    /**
     * Made when the class loads, so every getInstance() caller gets this same object; reading
     * cogstartup.xml waits until first use.
     */
    private static final ICCLConfiguration s_instance = new CCLConfiguration2();

    private CCLConfigurationFactory()
    {
    }

    /**
     * The configuration shared by the process; it reads cogstartup.xml on first use.
     */
    public static ICCLConfiguration getInstance()
    {
        return s_instance;
    }

    /**
     * A new configuration of its own, read from cogstartup.xml by init() or on first use.
     */
    public static ICCLConfiguration createConfiguration()
    {
        return new CCLConfiguration2();
    }

    /**
     * A new configuration holding a copy of the given parameters element.
     */
    public static ICCLConfiguration createConfiguration(Element element) throws CCLConfigurationException
    {
        // Initialized before it is returned, so a failing init throws here and no configuration is
        // handed out.
        ICCLConfiguration config = new CCLConfiguration2();
        config.init(element);
        return config;
    }
}
