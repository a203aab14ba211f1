/*
 * A probe exposes its schema, enabled state and config, and creates events.
 */
package com.ibm.neo.probekit;

import com.ibm.neo.config.ConfigTree.ConfigNode;

public interface IProbe
{
    public ProbeSchema getSchema();

    public boolean isEnabled();

    public ConfigNode getConfig();

    public IEvent createEvent();
}
