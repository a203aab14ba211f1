/*
 * Creates probes, decides whether they are enabled, receives event start, commit and overflow
 * notices, and can be reconfigured or shut down.
 */
package com.ibm.neo.probekit;

import com.ibm.neo.config.ConfigTree;

public interface IProbeManager
{
    public IProbe createProbe(ProbeSchema schema, boolean isDefault);

    public boolean isEnabled(IProbe probe);

    public void onStartEvent(IEvent event);

    public void onCommitEvent(IEvent event);

    public void onEventOverflow(IProbe probe);

    public void configure(ConfigTree config);

    public void shutdown();
}
