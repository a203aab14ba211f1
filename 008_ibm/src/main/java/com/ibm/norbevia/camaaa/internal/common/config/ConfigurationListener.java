package com.ibm.norbevia.camaaa.internal.common.config;

/**
 * Told by a ConfigurationManager when a part of the configuration that it watches changed.
 */
public interface ConfigurationListener
{
    /**
     * Called outside the manager's lock, after the new configuration is in place.
     */
    public void configurationChanged(Configuration theNewConfiguration);

    /**
     * The XPath expressions (relative to the configuration) of the parts the listener watches.
     */
    public String[] getParameterPath();
}
