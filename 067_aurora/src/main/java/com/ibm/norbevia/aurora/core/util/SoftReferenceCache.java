/*
 * Maps keys to values that are held only through soft references, so the collector may drop values
 * under memory pressure. Each reference is registered with a queue and remembers its key; when the
 * collector clears one, it is queued, and every public operation first drains that queue through
 * cleanup to remove the map entries of collected values.
 */
package com.ibm.norbevia.aurora.core.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cache based on Soft references to avoid large memory consumption.<br>
 * <br>
 * Some observations:<br>
 * <ul>
 * <li>Value cannot be <null> (null values not supported).<br>
 * <li>Methods isEmpty/size/containsKey/containsValue/get/values intrinsically perform cleanup of collected soft
 * references.<br>
 * <li>Not thread-safe (require external concurrency control).<br>
 * </ul>
 */
public class SoftReferenceCache<K, V> implements IAssociativeContainer<K, V>
{
    private final Map<K, Ref<K, V>> mMap;
    /**
     * Receives Ref objects whose values the collector has cleared.
     */
    private final ReferenceQueue<V> mRefQueue;

    public SoftReferenceCache()
    {
        mMap = new HashMap<K, Ref<K, V>>();
        mRefQueue = new ReferenceQueue<V>();
    }

    public boolean isEmpty()
    {
        cleanup();
        return mMap.isEmpty();
    }

    @Override
    public int size()
    {
        // Entries whose values were collected but not yet queued are still counted.
        cleanup();
        return mMap.size();
    }

    public boolean containsKey(K key)
    {
        cleanup();
        return mMap.containsKey(key);
    }

    public boolean containsValue(V value)
    {
        cleanup();
        for (Ref<K, V> ref : mMap.values())
        {
            // A referent can be collected at any moment, so null values are skipped before
            // comparing.
            V v = ref.get();
            if (null != v && v.equals(value))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public V get(K key)
    {
        cleanup();
        Ref<K, V> ref = mMap.get(key);
        if (null != ref)
        {
            // Null here means either that the key is absent or that its value has already been
            // collected.
            return ref.get();
        }
        return null;
    }

    @Override
    public Collection<V> values()
    {
        cleanup();
        // size() runs cleanup again; the capacity is only a hint, since values collected meanwhile
        // are skipped.
        List<V> values = new ArrayList<V>(size());
        for (Ref<K, V> ref : mMap.values())
        {
            V value = ref.get();
            if (null != value)
            {
                values.add(value);
            }
        }
        return values;
    }

    @Override
    public V put(K key, V value)
    {
        if (null == value)
        {
            throw new NullPointerException("SoftReferenceCache does not support 'null' values");
        }
        cleanup();
        Ref<K, V> ref = mMap.put(key, new Ref<K, V>(key, value, mRefQueue));
        if (null != ref)
        {
            // The old value is read before the displaced reference is cleared, and it may already
            // be null if it was collected.
            V oldValue = ref.get();
            ref.clear();
            return oldValue;
        }
        return null;
    }

    @Override
    public V remove(K key)
    {
        cleanup();
        Ref<K, V> ref = mMap.remove(key);
        if (null != ref)
        {
            V oldValue = ref.get();
            ref.clear();
            return oldValue;
        }
        return null;
    }

    @Override
    public void clear()
    {
        cleanup();
        for (Ref<K, V> ref : mMap.values())
        {
            ref.clear();
        }
        mMap.clear();
    }

    private void cleanup()
    {
        // Queued references are cast back to Ref to recover the key whose entry must be removed.
        for (Ref<K, V> ref = (Ref<K, V>) mRefQueue.poll(); null != ref; ref = (Ref<K, V>) mRefQueue.poll())
        {
            K key = ref.mKey;
            mMap.remove(key);
        }
    }

    private static final class Ref<K, V> extends SoftReference<V>
    {
        /**
         * Kept so that cleanup can find the map entry after the value is gone.
         */
        final K mKey;

        Ref(K key, V referent, ReferenceQueue<V> refQueue)
        {
            super(referent, refQueue);
            mKey = key;
        }
    }
}
