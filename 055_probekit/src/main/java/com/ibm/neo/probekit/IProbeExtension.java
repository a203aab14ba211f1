package com.ibm.neo.probekit;

import com.ibm.neo.config.ConfigTree.ConfigNode;

/**
 * A plug-in configured from its own config node. It may extend probe schemas and receives a
 * callback at each event's start and commit.
 */
public interface IProbeExtension
{
    public String getName();

    public void configure(ConfigNode config);

    public ConfigNode getConfig();

    public ExtendedProbeSchema extendSchema(ProbeSchema schema);

    /**
     * Indicate whether or not this extension wishes to override the probe-enabled status.
     * 
     * @return true if the extension wants to enable the given probe, false if the extension wants to disable the given
     *         probe, or null if the extension wants to impose no opinion
     */
    public Boolean isProbeEnabled(IProbe probe);

    public void onStartEvent(IEvent event, ExtendedProbeSchema schema);

    public void onCommitEvent(IEvent event, ExtendedProbeSchema schema);
}
