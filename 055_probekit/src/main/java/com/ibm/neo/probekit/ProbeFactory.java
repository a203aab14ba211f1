/*
 * Creates probes; each probe it returns is a DelayedInitProbe over the given schema and default.
 */
package com.ibm.neo.probekit;

import com.ibm.neo.probekit.impl.DelayedInitProbe;

public class ProbeFactory
{
    public static IProbe create(ProbeSchema schema, boolean isEnabledByDefault)
    {
        return new DelayedInitProbe(schema, isEnabledByDefault);
    }
}
