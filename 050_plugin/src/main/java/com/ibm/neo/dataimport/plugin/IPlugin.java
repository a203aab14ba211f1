package com.ibm.neo.dataimport.plugin;

import java.util.Properties;

/**
 * Plugins are Comparable so a chain can be sorted by priority; equal priorities compare as 0.
 */
public interface IPlugin
    extends Comparable<IPlugin>
{
    /**
     * Decides which chain the plugin joins when it is registered.
     */
    EPluginType getType();

    /**
     * Name must be unique among all registered plugins.
     * 
     * @return name must not be <code>null</code>
     */
    String getName();

    /**
     * Plugin chains are sorted by ascending priority.
     * 
     * @return priority
     */
    int getPriority();

    /**
     * Initialize plugin.
     * 
     * @param configuration
     *            the configuration
     * @throws PluginException
     */
    void initialize(Properties configuration)
        throws PluginException;

    /**
     * Called when plugin is unregistered.
     * 
     * @throws PluginException
     */
    void dispose()
        throws PluginException;
}
