package com.ibm.norbevia.pdc.core.ehcache.config;

import java.io.InputStream;
import java.util.Set;

/**
 * Abstraction around reading external configuration resources, be it to a local
 * file system or a running remote web server for example.
 * 
 */
public interface ResourceLoader {

    /**
     * Gets the resource as stream.
     * 
     * @param resource
     *            the resource
     * @return the resource as stream
     */
    public abstract InputStream getResourceAsStream(String resource);

    /**
     * Gets the resource paths.
     * 
     * @return the resource paths
     */
    public abstract Set<String> getResourcePaths();

}
