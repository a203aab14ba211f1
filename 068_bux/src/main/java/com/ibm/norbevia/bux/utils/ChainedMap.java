package com.ibm.norbevia.bux.utils;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map laid on top of a parent map: reads fall through to the parent, while puts and removes
 * change only this map, so the parent is never modified. A removed key stays hidden even if the
 * parent holds it.
 */
public class ChainedMap<K, V> extends AbstractMap<K, V>
{
    private final Map<K, V> parent;
    private final Map<K, V> local = new HashMap<K, V>();
    private final Set<Object> hidden = new HashSet<Object>();

    public ChainedMap(Map<K, V> parent)
    {
        this.parent = parent != null ? parent : Collections.<K, V>emptyMap();
    }

    @Override
    public V get(Object key)
    {
        if (local.containsKey(key))
            return local.get(key);
        return hidden.contains(key) ? null : parent.get(key);
    }

    @Override
    public boolean containsKey(Object key)
    {
        return local.containsKey(key) || (!hidden.contains(key) && parent.containsKey(key));
    }

    @Override
    public V put(K key, V value)
    {
        // Read before the maps change, so the old value returned is the visible one, the parent's
        // included.
        V old = get(key);
        hidden.remove(key);
        local.put(key, value);
        return old;
    }

    @Override
    public V remove(Object key)
    {
        V old = get(key);
        local.remove(key);
        // Only a parent key needs hiding; a key held only locally is gone once removed from local.
        if (parent.containsKey(key))
            hidden.add(key);
        return old;
    }

    /**
     * A snapshot of the visible entries: the parent's, less the hidden and overridden keys, then
     * this map's own.
     */
    @Override
    public Set<Map.Entry<K, V>> entrySet()
    {
        Map<K, V> merged = new LinkedHashMap<K, V>();
        for (Map.Entry<K, V> e : parent.entrySet())
        {
            if (!hidden.contains(e.getKey()))
                merged.put(e.getKey(), e.getValue());
        }
        // Added after the parent's entries so that local values override them.
        merged.putAll(local);
        return Collections.unmodifiableMap(merged).entrySet();
    }
}
