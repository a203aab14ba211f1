package com.ibm.neo.probekit.impl;

import com.ibm.neo.probekit.AbstractProbeExtension;
import com.ibm.neo.probekit.IProbe;
import com.ibm.neo.probekit.state.DiagnosticState;
import com.ibm.neo.probekit.state.DiagnosticStateContext;

import org.apache.commons.lang.StringUtils;

/**
 * Diagnostic state extension. Enables or disables probes based on diagnostic
 * overrides if present.
 * <p/>
 * Configuration based on the following context properties:
 * <p/>
 * <ul>
 * <li>probes.NAME.enabled - Set to "false" to disable a probe</li>
 * </ul>
 */
public class DiagnosticsStateExtension extends AbstractProbeExtension {
    /**
     * Is probe enabled. This indicates if a probe is enabled based on state.
     *
     * @param probe Probe
     * @return Is Enabled (return null if state does not have an override)
     */
    @Override
    public Boolean isProbeEnabled(final IProbe probe) {
        DiagnosticState state = DiagnosticStateContext.getImmutableState();
        String key = "probes." + probe.getSchema().getName() + ".enabled";
        String value = state.getString(key);

        // Returns null when there is no override, so other extensions or the config decide. The
        // key then goes through getBoolean.
        if (StringUtils.isNotEmpty(value)) {
            return state.getBoolean(key);
        }

        return null;
    }
}
