package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cmutils.config.ConfigurableClassProperties;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.map.LRUMap;

/**
 * This class is an implementation of a cache that uses a least recently used
 * algorithm for removing entries from the cache when it is full and uses a time
 * to live, evicting any entries that have been in the cache longer than the
 * specified <code>timeToLive</code>. SoftReferences are used for storing the
 * cached values such that their removal may still be controlled by the gc
 * since a hard reference is not held. Any entries in the cache that have a
 * reference which has been cleared will be marked for eviction, and the
 * eviction will happen at a later access once the evict interval has passed.
 * During a given access the entry which applies to that access will still be
 * returned if it hasn't been evicted even if it is marked for eviction.
 */
public class SoftLRUCacheWithTTL<K, V>
{
    private static final int defaultCacheSize =
        getInteger("defaultCacheSize", 100);
    private static final int defaultTimeToLive =
        getInteger("defaultTimeToLive", 60 * 1000);
    private static final int defaultEvictInterval =
        getInteger("defaultEvictInterval", 60 * 1000);
    
    private static int getInteger( String prop, int value )
    {
        return ConfigurableClassProperties.getInteger(
            SoftLRUCacheWithTTL.class,
            prop,
            value );
    }
    
    private class CacheEntry<T>
    {
        /**
         * Set once at creation, so a put always restarts the entry's time to live.
         */
        private final long cachedTime = System.currentTimeMillis();
        private final SoftReference<T> ref;
        
        /**
         * Holds the value through a soft reference and remembers the time
         * it was cached, so the owning cache can decide when it expires.
         */
        CacheEntry( T value )
        {
            this.ref = new SoftReference<T>( value );
        }

        T getValue()
        {
            return ref.get();
        }

        boolean isAlive()
        {
            // Uses the cache's current ttl, so changing it affects entries already cached. With
            // ttl 60000 ms, an entry cached at time T expires at T+60000.
            return ( System.currentTimeMillis()
                     < (cachedTime + getTimeToLive()) );
        }
    }

    private final Map<K, CacheEntry<V>> cache;
    private int ttl;
    private int evictInterval;
    private boolean shouldEvict;
    private long lastEviction;

    public SoftLRUCacheWithTTL()
    {
        this( defaultCacheSize,
              defaultTimeToLive,
              defaultEvictInterval );
    }

    public SoftLRUCacheWithTTL( int size,
                                int ttl,
                                int evictInterval)
    {
        // LRUMap drops the least recently used entry once size is reached; the synchronized
        // wrapper makes single calls atomic, but iteration must lock the map.
        this.cache =
            Collections.synchronizedMap(new LRUMap(size));
        this.ttl = ttl;
        this.evictInterval = evictInterval;
        lastEviction = System.currentTimeMillis();
    }

    public V get(K key)
    {
        CacheEntry<V> entry = cache.get(key);
        V value = null;
        if ( entry != null )
        {
            if (entry.isAlive())
            {
                // The soft reference may have been cleared by the garbage collector, so a live
                // entry can still return null; that entry is left for evict to remove.
                value = entry.getValue();
                // when the reference gets cleared, the value may be null,
                // queue an eviction
                if (value == null)
                    shouldEvict = true;
            }
            else // queue an eviction
            {
                cache.remove(key);
                shouldEvict = true;
            }
        }
        // Eviction happens at most once per evictInterval and only on a get, never on put.
        if ( shouldEvict && isTimeToEvict() )
            evict();
        return value;
    }

    private boolean isTimeToEvict()
    {
        return System.currentTimeMillis() >= (lastEviction + evictInterval);
    }

    public void put(K key, V value)
    {
        cache.put( key, new CacheEntry<V>(value) );
    }

    public void evict()
    {
        // A thread beating us to this eviction causes us to just
        // wait, no biggie.
        synchronized (cache)
        {
            Iterator<Map.Entry<K, CacheEntry<V>>> i =
                cache.entrySet().iterator();
            while(i.hasNext())
            {
                CacheEntry<V> x = i.next().getValue();
                // Only expired entries are removed here; entries with cleared references but time
                // left stay until they expire or are overwritten.
                if (x == null || x.isAlive() == false)
                {
                    i.remove();
                }
            }
        }
        lastEviction = System.currentTimeMillis();
        shouldEvict = false;
    }

    protected int getTimeToLive()
    {
        return ttl;
    }

    /**
     * The value is used as milliseconds by isAlive, despite the parameter name.
     */
    protected void setTimeToLive(int ttlSeconds)
    {
        this.ttl = ttlSeconds;
    }

    protected void setEvictInterval(int seconds)
    {
        evictInterval = seconds;
    }

    protected int getEvictInterval()
    {
        return evictInterval;
    }

    public int size()
    {
        return cache.size();
    }
}
