/*
 * Hands out one shared DefaultDispatcherFinder, built at class load on the dispatcher factory's
 * shared instance.
 */
package com.ibm.norbevia.pdc.core.ehcache.pogo;

public class DispatcherFinderProvider {

    private static final DispatcherFinder INSTANCE = new DefaultDispatcherFinder();
    
    public static DispatcherFinder getInstance() {
        return INSTANCE;
    }
}
