package com.norbevia.cm.repositoryPluginFramework;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A repository data source's connection string, as the content manager keeps it: fields separated
 * by ';', such as {@code ^User ID:^?Password:;LOCAL;RP-CMIS-CM;URL=http://host/cm/1.0/objects/;DRIVER_NAME=a.b.Plugin}.
 * The fields of the form NAME=value are its settings: URL (what the plugin connects to) and
 * DRIVER_NAME (the plugin's class) among them.
 */
public class RepositoryConnectionString {

    private final String connectionString;
    private final Map<String, String> settings = new LinkedHashMap<String, String>();

    public RepositoryConnectionString(String connectionString) {
        this.connectionString = connectionString;
        if (connectionString != null) {
            for (String field : connectionString.split(";")) {
                int eq = field.indexOf('=');
                if (eq > 0) {
                    settings.put(field.substring(0, eq).trim(), field.substring(eq + 1).trim());
                }
            }
        }
    }

    /** The setting of that name, or null. */
    public String getValue(String name) {
        return settings.get(name);
    }

    /** What the plugin connects to (URL). */
    public String getURL() {
        return settings.get("URL");
    }

    /** The class name of the plugin (DRIVER_NAME). */
    public String getDriverName() {
        return settings.get("DRIVER_NAME");
    }

    @Override
    public String toString() {
        return connectionString;
    }
}
