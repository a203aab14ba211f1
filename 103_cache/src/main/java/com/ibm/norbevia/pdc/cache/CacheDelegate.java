package com.ibm.norbevia.pdc.cache;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

/**
 * Delegate for the ehcache {@link Cache} class.
 *
 */
public class CacheDelegate
{
    /**
     * The wrapped cache; every method below dereferences it without a check, so a null passed to
     * the constructor fails only on first use.
     */
    private Cache cache = null;

    /**
     * Constructor that takes the underlying cache to delegate method calls to
     * @param cache the underlying cache to delegate method calls to; must not be {@code null}
     */
    public CacheDelegate(Cache cache)
    {
        this.cache = cache;
    }

    /**
     * Delegated to the wrapped cache. See {@link Cache#isStatisticsEnabled()}.
     */
    public boolean isStatisticsEnabled()
    {
        return cache.isStatisticsEnabled();
    }

    /**
     * Delegated to the wrapped cache. See {@link Cache#setStatisticsEnabled(boolean)}.
     */
    public void setStatisticsEnabled(boolean enableStatistics)
    {
        cache.setStatisticsEnabled(enableStatistics);
    }

    /**
     * Delegated to the wrapped cache. See {@link Cache#getName()}.
     */
    public String getName()
    {
        return cache.getName();
    }

    /**
     * Delegated to the wrapped cache. See {@link Cache#getStatistics()}.
     * Returns the String representation of the statistics.
     */
    public String getStatisticsString()
    {
        // Returns ehcache's own text form of the statistics object, so the format follows the
        // library and is not meant to be parsed.
        return cache.getStatistics().toString();
    }

    /**
     * Delegated to the wrapped cache. See {@link Cache#calculateInMemorySize()}.
     */
    public long calculateInMemorySize()
    {
        return cache.calculateInMemorySize();
    }

    /**
     * Delegated to the wrapped cache. See {@link Cache#isKeyInCache(Object)}.
     */
    public boolean isKeyInCache(Object key)
    {
        return cache.isKeyInCache(key);
    }

    /**
     * Delegated to the wrapped cache. See {@link Cache#get(Object)}.
     */
    public Element get(Object key)
    {
        // Returns null when the key is absent or the entry has expired, so callers must check
        // before using the element.
        return cache.get(key);
    }

    /**
     * Delegated to the wrapped cache. See {@link Cache#put(Element)}.
     */
    public void put(Element element)
    {
        cache.put(element);
    }
}
