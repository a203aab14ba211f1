// Stand-in for the cross-site scripting firewall (CAF) library: its browser-side settings.
package com.norbevia.caf;

public class CAFLibrary
{
    /** The firewall's settings for browser scripts, as a JavaScript object literal. */
    public static String getJavascriptConfig() throws CAFLibraryException
    {
        return "{\"xssChecking\":" + com.norbevia.caf.config.CAFConfig.m_tpXSSCheckingUsed + "}";
    }
}
