package com.ibm.neo.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A thread-safe Time-to-Live (TTL) based cache that selectively removes
 * entries after N nano seconds when the entries have not been accessed.
 * 
 * @param <K> The type of the key.
 * @param <V> The type of the value.
 */
public class TTLCache<K, V>
{
    /**
     * A Removal Handler.  Is invoked when an item is removed from the cache either by expiring,
     * by being replaced or by being invalidated.
     * 
     * @param <K> The type of the key.
     * @param <V> The type of the value.
     */
    public static interface IRemovalHandler<K, V>
    {
        /**
         * Invoked when an entry has expired from the store.
         * 
         * @param key The key associated with the expired entry.
         * @param value The value of the entry.
         */
        public void onExpired(K key, V value);
        
        
        /**
         * Invoked when an entry is replaced.
         * 
         * @param key The key associated with the replace entry.
         * @param value The previous value.
         */
        public void onReplaced(K key, V value);
        
        
        /**
         * Invoked when an entry is explicitly invalidated/removed.
         * 
         * @param key The key associated with the invalidated entry.
         * @param value The value of the entry.
         */
        public void onInvalidated(K key, V value);
    }
    
    
    /**
     * Constructor.
     * 
     * @param expiresAfter The amount of time to wait until an entry expires.
     * @param unit The unit applicable to the expiry period.
     */
    public TTLCache(long expiresAfter, TimeUnit unit)
    {
        this(expiresAfter, unit, null);
    }
    
    
    /**
     * Constructor.
     * 
     * @param expiresAfter The amount of time to wait until an entry expires.
     * @param unit The unit applicable to the expiry period.
     * @param handler The function invoked when an entry is removed.
     */
    public TTLCache(long expiresAfter, TimeUnit unit, IRemovalHandler<K, V> handler)
    {
        mExpiresAfterNanos = unit.toNanos(expiresAfter);
        mHandler = handler;
    }
    
    
    /**
     * Returns the number of items in the cache.
     * @return The number of items in the cache.
     */
    public int size()
    {
        return mKey2Entry.size();
    }
    
    
    /**
     * Returns true if this cache contains a mapping for the specified key.
     */
    public boolean containsKey(K key)
    {   
        // Check for and remove expired entries first.
        
        checkExpiredEntries();
        
        // Look up the entry.
        
        TTLEntry<V> entry = mKey2Entry.get(key);  
        
        if (null == entry)
            return false;
        
        // An entry that expired after the sweep but is still in the map is reported as absent.
        return !entry.hasExpired(); 
    }
    
    
    /**
     * Returns the value for a key if the key exists or returns null if the key 
     * does not exist.   This method will update the last accessed timestamp for 
     * the key.
     * 
     * @return The value for a key if the key exists or null if the key does not exist.
     */
    public V get(K key)
    {   
    	 // Check for and remove expired entries first.
        
        checkExpiredEntries();
        
        // Look up the entry.
        
        TTLEntry<V> entry = mKey2Entry.get(key);        
        
        if (null == entry)
            return null;
        
        // Reset TTL.
        
        entry.setExpiresOn(System.nanoTime() + mExpiresAfterNanos);
        
        return entry.mValue;
    }
    
    
    /**
     * Add an entry to the cache mapped to a key.  This method will 
     * replace the current entry for the key if one already exists.
     * 
     * @param key The key to map to the data.
     * @param value The entry to be stored.
     * 
     * @return The previous value associated with the key, or null if there was no mapping.
     */
    public V put(K key, V value)
    {
        // Check for and remove expired entries first.
 
        checkExpiredEntries();
        
        // Store new mapping.
        
        TTLEntry<V> newEntry = new TTLEntry<V>(value, (System.nanoTime() + mExpiresAfterNanos));
        // The replaced value is reported through onReplaced, not onExpired, even if it had already
        // expired.
        TTLEntry<V> oldEntry = mKey2Entry.put(key, newEntry);
        
        // Callback... 
        
        if (null != oldEntry)
        {
            if (null != mHandler)
                mHandler.onReplaced(key, oldEntry.mValue);
            
            return oldEntry.mValue;
        }
        
        return null;
    }
    
    
    /**
     * Add an entry to the cache mapped to a key.
     * 
     * @param key The key to map to the data.
     * @param value The entry to be stored.
     * 
     * @return The previous value associated with the key, or null if there was no mapping.
     */
    public V putIfAbsent(K key, V value)
    {
        // Check for and remove expired entries first.
        
        checkExpiredEntries();
        
        // Store new mapping...
        
        TTLEntry<V> newEntry = new TTLEntry<V>(value, (System.nanoTime() + mExpiresAfterNanos));
        
        for (;;)
        {
            TTLEntry<V> oldEntry = mKey2Entry.putIfAbsent(key, newEntry);
            
            if (null == oldEntry)
                return null;
            
            // The remove succeeds only if the expired entry is still mapped, so only one thread
            // reports it before the insert is retried.
            if (oldEntry.hasExpired() && mKey2Entry.remove(key, oldEntry))
            {
                // An expired entry blocked the insertion; it is removed and the insertion retried.
                
                if (null != mHandler)
                    mHandler.onExpired(key, oldEntry.mValue);
            }
            else 
                return oldEntry.mValue;
        }
    }

    
    /**
     * Removes the entry associated with the key.
     * 
     * @param key The associated key.
     */
    public void invalidate(K key)
    {
        // Check for and remove expired entries first.
        
        checkExpiredEntries();
        
        // Remove mapping.
        
        TTLEntry<V> oldEntry = mKey2Entry.remove(key);
        
        // Call handler.
        
        if (null != oldEntry && null != mHandler)
            mHandler.onInvalidated(key, oldEntry.mValue);
    }
    
    
    /**
     * Clears the contents of the cache w/o triggering a call to the
     * removal handler.
     */
    public void clear()
    {
        // Removed entries are not reported to the handler.
        mKey2Entry.clear();
    }
    
   
    /**
     * Returns a string with a formatted view state.
     */
    @Override
    public String toString()
    {
        return mKey2Entry.toString();
    }
    

    /**
     * Expire entries if needed.
     */
    private void checkExpiredEntries()
    {
        long tmp;
        
        // Expire items?
        
        do
        {
            tmp = mLastCheckTime.get();
            
            // A full sweep happens at most once per TTL period; the CAS lets only one thread run
            // it, and the others return at once.
            if (System.nanoTime() - tmp < mExpiresAfterNanos)
                return;
        }
        while (!mLastCheckTime.compareAndSet(tmp, System.nanoTime()));
        
        // Remove expired items.

        for (Map.Entry<K, TTLEntry<V>> e : mKey2Entry.entrySet())
        {
            K key = e.getKey();
            TTLEntry<V> entry = e.getValue();
            
            // The two-argument remove keeps a sweep from dropping an entry that was replaced after
            // it was read.
            if (entry.hasExpired() && mKey2Entry.remove(key, entry))
                if (null != mHandler)
                    mHandler.onExpired(key, entry.mValue);
        }
    }

    
    /**
     * A representation of a mapping in the cache.
     * 
     * @param <V> The type of the value.
     */
    private final static class TTLEntry<V>
    {
        /**
         * Constructor.
         * 
         * @param value The entry's value.
         * @param expiresOn The time in nanos when the entry will expire if not used.
         */
        TTLEntry(V value, long expiresOn)
        {
            mValue = value;
            mExpiresOn = expiresOn;
        }
        
        /**
         * Has this entry expired?
         * @return <code>true</code> if the entry has expired; <code>false</code> otherwise.
         */
        boolean hasExpired()
        {
            return System.nanoTime() > mExpiresOn;
        }
        
        
        /**
         * Sets the next expire time.
         * 
         * @param expiresOn The new time in nanos when the entry will expire if not used.
         */
        void setExpiresOn(long expiresOn)
        {
            mExpiresOn = expiresOn;
        }
        
        
        /**
         * @return Returns the string representation of the value.
         */
        @Override
        public String toString()
        {
            return String.valueOf(mValue);
        }
        
        
        // The value...
        private final V mValue;
        
        // The timestamp in nanos when the entry will expire if not used by then...
        private volatile long mExpiresOn;
    }
    
    
    // A Map from a key to its entry;
    private final ConcurrentHashMap<K, TTLEntry<V>> mKey2Entry = new ConcurrentHashMap<K, TTLEntry<V>>();
    
    // The amount of time in nano seconds to wait until an entry expires.
    private final long mExpiresAfterNanos;

    // The last time expired entries were checked for.
    private final AtomicLong mLastCheckTime = new AtomicLong(0);
    
    // The handler called for entries that are removed.
    private final IRemovalHandler<K, V> mHandler;
}
