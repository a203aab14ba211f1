/*
 * Finds sinks by name, writes an event to a named set of them, and can be reconfigured or shut
 * down.
 */
package com.ibm.neo.probekit;

import com.ibm.neo.config.ConfigTree;

public interface ISinkManager
{
    public String[] getSinkNames();

    public ISink getSink(String sinkName);

    public void writeToSinks(String[] sinks, IEvent event);

    public void configure(ConfigTree config);

    public void shutdown();
}
