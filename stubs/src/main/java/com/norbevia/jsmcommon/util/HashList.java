// Stand-in for the job scheduler common SDK (jsmcommon): HashList, a map from keys to lists of values.
package com.norbevia.jsmcommon.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Values put under one key are kept in the order they were put, duplicates included. */
public class HashList<K, V>
{
    private final Map<K, List<V>> map = new LinkedHashMap<K, List<V>>();

    public synchronized void put(K key, V value)
    {
        map.computeIfAbsent(key, k -> new ArrayList<V>()).add(value);
    }

    /** The values of the key (a copy), or null when it has none. */
    public synchronized List<V> get(K key)
    {
        List<V> l = map.get(key);
        return l == null ? null : new ArrayList<V>(l);
    }

    /** The values of the key (a copy); empty when it has none. */
    public synchronized List<V> getList(K key)
    {
        List<V> l = map.get(key);
        return l == null ? new ArrayList<V>() : new ArrayList<V>(l);
    }

    public synchronized int getSize(K key)
    {
        List<V> l = map.get(key);
        return l == null ? 0 : l.size();
    }

    public synchronized boolean containsKey(K key)
    {
        return map.containsKey(key);
    }

    public synchronized Set<K> keySet()
    {
        return new java.util.LinkedHashSet<K>(map.keySet());
    }

    /** Removes one value of the key; the key goes once it has none. */
    public synchronized void remove(K key, V value)
    {
        List<V> l = map.get(key);
        if (l != null)
        {
            l.remove(value);
            if (l.isEmpty())
                map.remove(key);
        }
    }

    public synchronized List<V> remove(K key)
    {
        return map.remove(key);
    }
}
