package com.ibm.norbevia.cm.repositoryService.jmx;

/**
 * Management view of the cache control.
 */
public interface CacheControlMBean {
    
    /** Tells whether any cache is under control */
    boolean getIsCacheEnabled();

    /** Clears the cache */
    void clearCache();

    /** Gets the name of the service */
    String getName();

}
