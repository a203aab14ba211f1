/*
 * Probe extension base that stores the config node it is given and takes its name from that node;
 * every other hook does nothing. extendSchema and isProbeEnabled return null, which the interface
 * defines as having no opinion. Subclasses override only the hooks they need.
 */
package com.ibm.neo.probekit;

import com.ibm.neo.config.ConfigTree.ConfigNode;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public abstract class AbstractProbeExtension implements IProbeExtension
{
    private String mName;
    private ConfigNode mConfig;

    @Override
    public final String getName()
    {
        return mName;
    }

    @Override
    public void configure(ConfigNode config)
    {
        // configure must run before getName or getConfig is called, because both return null until
        // it does.
        mConfig = config;
        mName = config.getName();
    }

    @Override
    public final ConfigNode getConfig()
    {
        return mConfig;
    }

    @Override
    public ExtendedProbeSchema extendSchema(ProbeSchema schema)
    {
        return null;
    }

    @Override
    public Boolean isProbeEnabled(IProbe probe)
    {
        return null;
    }

    @Override
    public void onStartEvent(IEvent event, ExtendedProbeSchema schema)
    {
        // nothing to do
        return;
    }

    @Override
    public void onCommitEvent(IEvent event, ExtendedProbeSchema schema)
    {
        // nothing to do
        return;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("name", mName)
                .toString();
    }
}
