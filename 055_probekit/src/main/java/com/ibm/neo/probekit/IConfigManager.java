/*
 * Holds the active configuration tree and reloads it from properties, from a file or with no
 * argument. The constants are property keys for the config file and the reload interval.
 */
package com.ibm.neo.probekit;

import com.ibm.neo.config.ConfigTree;

import java.io.File;
import java.util.Properties;

public interface IConfigManager
{
    public static final String PROP_CONFIG_FILE = "probekit.config.file";
    public static final String PROP_CONFIG_RELOAD_INTERVAL = "probekit.config.reload-interval";

    public ConfigTree getActiveConfiguration();

    public void reload(Properties props);
    public void reload(File configFile);
    public void reload();
}
