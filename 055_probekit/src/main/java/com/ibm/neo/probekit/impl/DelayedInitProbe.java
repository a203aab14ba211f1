package com.ibm.neo.probekit.impl;

import com.ibm.neo.config.ConfigTree;
import com.ibm.neo.probekit.IEvent;
import com.ibm.neo.probekit.IProbe;
import com.ibm.neo.probekit.IProbeManager;
import com.ibm.neo.probekit.ProbeKit;
import com.ibm.neo.probekit.ProbeSchema;

/**
 * Delayed init probe. This class should never be used by probes. It is used for
 * annotation based probes, which have their static final fields initialized for
 * human readability during static initialization. Probe creation requires an
 * initialized ProbeKit. We solve this by deferring the creation of the actual
 * probe until it is accessed and a ProbeKit instance is available.
 *
 */
public class DelayedInitProbe implements IProbe {
    private final ProbeSchema mSchema;
    private final boolean mEnabledByDefault;
    private volatile IProbe mDelegate = null;

    /**
     * Constructor
     *
     * @param schema               Schema
     * @param isEnabledByDefault Should probe be enabled
     */
    public DelayedInitProbe(final ProbeSchema schema,
                            final boolean isEnabledByDefault) {
        /*
         No validations here - avoid exceptions in static part of probe-aware code
         caused by invalid probes.
        */

        mSchema = schema;
        mEnabledByDefault = isEnabledByDefault;
    }

    /**
     * Get the delegate probe. This is initialized on the first call, only if
     * ProbeKit is available.
     *
     * @return IProbe (a no-op probe if ProbeKit is not available)
     */
    private IProbe getDelegate() {
        // Reads the volatile field once, so the null check and the use see the same value.
        IProbe theDelegate = mDelegate;

        if (null == theDelegate) {
            ProbeKit kit = ProbeKit.getInstance();
            if (null == kit) {
                // A fresh no-op probe is returned without caching, so the real probe is still
                // created once ProbeKit exists.
                return (new NoOpProbe());
            }

            IProbeManager probeMan = kit.getProbeManager();
            theDelegate = probeMan.createProbe(mSchema,
                    mEnabledByDefault);

            // Check then set is not atomic. Two threads may both create probes, and either may be
            // stored. Returning mDelegate rather than theDelegate keeps each caller on the stored
            // one.
            if (null == mDelegate) {
                // This is the winner
                mDelegate = theDelegate;
            }
        }

        return mDelegate;
    }

    /**
     * Get the probe schema
     *
     * @return Schema (null while ProbeKit is not available)
     */
    @Override
    public ProbeSchema getSchema() {
        return getDelegate().getSchema();
    }

    /**
     * Is probe enabled
     *
     * @return Boolean
     */
    @Override
    public boolean isEnabled() {
        return getDelegate().isEnabled();
    }

    /**
     * Get the specific probe config (null while ProbeKit is not available)
     *
     * @return ConfigNode
     */
    @Override
    public ConfigTree.ConfigNode getConfig() {
        return getDelegate().getConfig();
    }

    /**
     * Create a new event from a probe
     *
     * @return IEvent (never returns null)
     */
    @Override
    public IEvent createEvent() {
        return getDelegate().createEvent();
    }

    /**
     * Get printable debug info
     *
     * @return String
     */
    @Override
    public String toString() {
        return getDelegate().toString();
    }
}
