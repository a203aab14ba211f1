// Stand-in for the cross-site scripting firewall (CAF) settings.
package com.norbevia.caf.config;

public class CAFConfig
{
    /** Whether a third-party cross-site scripting check is in use (the caf.thirdPartyXSSChecking system property). */
    public static boolean m_tpXSSCheckingUsed = Boolean.getBoolean("caf.thirdPartyXSSChecking");
}
