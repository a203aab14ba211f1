/*
 * Binds a ProbeSchema to a ProbeKit and carries the per-probe settings that configure applies: an
 * enabled flag and a list of sink names. createEvent builds a ProbeEvent and reports it to the
 * kit's probe manager. When that event commits, commitEvent asks the probe manager whether the
 * probe is enabled and, if so, reports the commit and writes the event to the configured sinks.
 */
package com.ibm.neo.probekit.impl;

import com.ibm.neo.config.ConfigTree;
import com.ibm.neo.probekit.IEvent;
import com.ibm.neo.probekit.IProbe;
import com.ibm.neo.probekit.ProbeKit;
import com.ibm.neo.probekit.ProbeSchema;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Probe implementation
 * <p/>
 */
public class Probe implements IProbe {
    /**
     * Boolean config. If a probe is enabled
     */
    public static final String CONFIG_ENABLED = "enabled";

    /**
     * String config. CSV list of sink names to use for the probe
     */
    public static final String CONFIG_SINKS = "sinks";

    private final ProbeKit mKit;
    private ProbeSchema mSchema;
    private final boolean mEnabledByDefault;
    private volatile ConfigTree.ConfigNode mConfig;
    /**
     * Starts as the default and is replaced by configure; read through isEnabledByConfig.
     */
    private volatile boolean mEnabledByConfig;
    /**
     * Stays null until configure finds a sinks value, and is passed unchanged to writeToSinks.
     */
    private volatile String[] mSinkNames;

    /**
     * Constructor
     *
     * @param kit               ProbeKit
     * @param schema            Schema (must not be null)
     * @param isEnableByDefault Should probe be enabled when not configured
     */
    public Probe(final ProbeKit kit,
                 final ProbeSchema schema,
                 final boolean isEnableByDefault) {
        if (null == schema) {
            throw new NullArgumentException("schema");
        }

        mKit = kit;
        mSchema = schema;
        mEnabledByDefault = isEnableByDefault;
        mEnabledByConfig = mEnabledByDefault;
        mSinkNames = null;
    }

    @Override
    public ProbeSchema getSchema() {
        return mSchema;
    }

    void setSchema(final ProbeSchema schema) {
        if (null == schema) {
            throw new NullArgumentException("schema");
        }

        mSchema = schema;
    }

    boolean isEnabledByConfig() {
        return mEnabledByConfig;
    }

    @Override
    public boolean isEnabled() {
        // Defers to the probe manager rather than reading mEnabledByConfig directly.
        return mKit.getProbeManager().isEnabled(this);
    }

    @Override
    public IEvent createEvent() {
        IEvent event = new ProbeEvent(this);
        // Reported at creation, before any field has been set.
        mKit.getProbeManager().onStartEvent(event);
        return event;
    }

    @Override
    public ConfigTree.ConfigNode getConfig() {
        return mConfig;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).
                append("name", getSchema().getName()).toString();
    }

    /**
     * Apply configuration, also initialize active sink list
     */
    void configure(final ConfigTree.ConfigNode config) {
        mConfig = config;
        // A missing enabled child falls back to the constructor default, so with default true and
        // no entry the probe stays enabled.
        mEnabledByConfig = config.getChildBooleanValue(CONFIG_ENABLED,
                mEnabledByDefault);
        mSinkNames = parseSinkList(config.getChildStringValue(CONFIG_SINKS,
                null));
    }

    /**
     * Handle the event commit
     *
     * @param event Event
     */
    void commitEvent(final IEvent event) {
        // Checked at commit time, so events from a probe disabled after they were created are
        // dropped without reaching onCommitEvent or the sinks.
        if (!isEnabled()) {
            return;
        }

        mKit.getProbeManager().onCommitEvent(event);

        // Deliver to sinks
        mKit.getSinkManager().writeToSinks(mSinkNames, event);
    }

    private static String[] parseSinkList(final String str) {
        if (null == str) {
            return null;
        }

        // For " a, b ,c " the outer trim gives "a, b ,c", the split gives "a", " b ", "c", and the
        // loop yields a, b, c; an empty string yields one empty name.
        String[] parts = str.trim().split(",");
        for (int i = 0; i < parts.length; ++i) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }
}
