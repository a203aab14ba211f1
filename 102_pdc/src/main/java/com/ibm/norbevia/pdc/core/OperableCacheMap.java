/*
 * Adds key-based put, get and remove to CacheMap, with one put also taking time-to-live and
 * time-to-idle values.
 */
package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.CacheMap;

public interface OperableCacheMap extends CacheMap {
    public Object put(Object key, Object value);

    public Object put(Object key, Object value, long timeToLive, long timeToIdle);

    public Object get(Object key);

    public boolean containsKey(Object key);

    public Object remove(Object key);

    public void clear();

    public String getName();
}
