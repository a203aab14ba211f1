package com.ibm.norbevia.cm.ecm.connection;

import java.util.Map;

import org.apache.commons.collections.map.AbstractReferenceMap;
import org.apache.commons.collections.map.ReferenceMap;

/**
 * Thread-safe wrapper around a ReferenceMap, with soft keys by default and strong values. Reads
 * and writes are synchronized.
 */
class SimpleCache<K, V> {

    private final Map<K, V> cache;

    SimpleCache() {
        this(AbstractReferenceMap.SOFT);
    }

    @SuppressWarnings("unchecked")
    SimpleCache(int keyType) {
        this.cache = new ReferenceMap(keyType, AbstractReferenceMap.HARD);
    }

    V get(K key) {
        synchronized (cache) {
            return cache.get(key);
        }
    }

    V put(K key, V value) {
        synchronized (cache) {
            return cache.put(key, value);
        }
    }

    /**
     * Checks inside the lock, so concurrent callers all get the first value stored and extra
     * values are discarded.
     */
    V putIfAbsent(K key, V value) {
        synchronized (cache) {
            V currentValue = cache.get(key);
            if (currentValue == null) {
                currentValue = value;
                cache.put(key, currentValue);
            }
            return currentValue;
        }
    }

    boolean containsKey(K key) {
        synchronized (cache) {
            return cache.containsKey(key);
        }
    }

    void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }
}
