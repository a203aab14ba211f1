/*
 * Stands in for a real probe when no ProbeKit instance exists, as DelayedInitProbe does by
 * returning a new one on each such call; it reports itself disabled and has no schema or config,
 * and its events keep nothing.
 */
package com.ibm.neo.probekit.impl;

import com.ibm.neo.config.ConfigTree;
import com.ibm.neo.probekit.IEvent;
import com.ibm.neo.probekit.IProbe;
import com.ibm.neo.probekit.ProbeSchema;

/**
 * No operation probe
 * <p/>
 * Used when probe events are created but ProbeKit is missing
 */
public class NoOpProbe implements IProbe {

    private final class NoOpProbeEvent implements IEvent {
        @Override
        public IProbe getProbe() {
            return NoOpProbe.this;
        }

        @Override
        public <T> T getField(final ProbeSchema.Field<T> field) {
            // Fields are never stored, so every read gives null, even after setField.
            return null;
        }

        @Override
        public <T> void setField(final ProbeSchema.Field<T> field,
                                 final T value) {
        }

        @Override
        public void commit() {
        }
    }

    @Override
    public ProbeSchema getSchema() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public ConfigTree.ConfigNode getConfig() {
        return null;
    }

    @Override
    public IEvent createEvent() {
        return new NoOpProbeEvent();
    }
}
