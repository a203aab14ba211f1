package com.norbevia.cm.repositoryPluginFramework;

import java.io.InputStream;

/** Reads the resources (configuration files and the like) that the host keeps for its plugins. */
public interface IPluginResourceLoader {
    /** The resource of that name, or null. */
    InputStream getResourceInputStream(String resourceName);

    /** The names of the resources below a path. */
    String[] listResourceNames(String path);
}
