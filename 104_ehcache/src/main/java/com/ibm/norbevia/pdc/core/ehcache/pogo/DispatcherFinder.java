/*
 * Contract for gathering the dispatchers a Pogo configuration describes into a set.
 */
package com.ibm.norbevia.pdc.core.ehcache.pogo;

import com.norbevia.pogo.pdk.Configuration;

import java.util.Set;

public interface DispatcherFinder {
    Set<PDCDispatcher> getDispatchers(Configuration config);
}
