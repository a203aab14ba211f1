package com.ibm.neo.util;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * A thread-safe key-value store that honors reservations and TTL.
 * 
 * Intended for use as a cache that can store stateful objects that are passed to and from consumer threads 
 * and therefore need to remain in the key-value store while references to the objects are held by the 
 * consumer threads.
 * <br><br>
 * Entries can be reserved but not removed instead expired after a certain TTL 
 * (i.e. after entries have not been reserved for TTL seconds).
 * <br><br>
 * <b>Important:</b> Callers must "specify" when entries can be removed by calling release() on IReservations.
 * 
 * @param <K> The type of the key.
 * @param <V> The type of the value.
 */
public class ReservationTTLCache<K, V>
{
    /**
     * Instantiates a new ReservationTTLCache.
     * 
     * @param expirationPeriod The period to wait until an entry expires (i.e. after entries have not been reserved for period).
     * @param expirationUnit The unit applicable to the period.
     * 
     * @throws IllegalArgumentException 
     *         expirationPeriod <= 0
     * @throws NullArgumentException 
     *         expirationUnit is null
     */
    public ReservationTTLCache(long expirationPeriod, TimeUnit expirationUnit)
    {
        this(expirationPeriod, expirationUnit, null);
    }
    
    /**
     * Instantiates a new ReservationTTLCache.
     * 
     * @param expirationPeriod The period to wait until an entry expires (i.e. after entries have not been reserved for period).
     * @param expirationUnit The unit applicable to the period.
     * @param removalHandler The IRemovalHandler used when entries are removed.
     * 
     * @throws IllegalArgumentException 
     *         expirationPeriod <= 0
     * @throws NullArgumentException 
     *         expirationUnit is null
     */
    public ReservationTTLCache(long expirationPeriod, TimeUnit expirationUnit, IRemovalHandler<K, V> removalHandler)
    {
        if (expirationPeriod <= 0)
            throw new IllegalArgumentException("expirationPeriod <= 0");
        
        if (null == expirationUnit)
            throw new NullArgumentException("expirationUnit");
        
        // The period is held in nanoseconds so it can be added directly to System.nanoTime()
        // readings; for example 30 seconds becomes 30,000,000,000.
        mExpirationPeriodNanos = expirationUnit.toNanos(expirationPeriod);
        mRemovalHandler = removalHandler;
    }
    
    
    /**
     * Reserve the value stored in the cache for the key passed-in.
     * 
     * @param key The key to map to the entry to reserve.
     * 
     * @return An IReservation for the entry or null if the entry was removed or cannot be reserved.
     */
    public Reservation<V> reserve(K key)
    {
        // Every public operation except clear() first sweeps expired entries, so an entry past its
        // TTL is removed and its handler called before the lookup below can see it.
        checkExpiredEntries();
        
        CacheEntry<K, V> e = mKey2Entry.get(key);
        
        // tryReserve() fails if the entry has expired or has already been released, so a mapping
        // still in the map can still yield null here.
        if (null != e && e.tryReserve())
            return new Reservation<V>(e);
        
        return null;
    }
    
    
    /**
     * Puts an entry into the store mapped to a key.
     * <br><br>
     * Note: This method replaces the previous mapping, if any.
     * 
     * @param key The key to map to the entry.
     * @param value The entry to be stored.
     * 
     * @throws LockedByReservation
     *         There are IReservations on the previous mapping.
     * @throws NullArgumentException 
     *         key is null
     */
    public void put(K key, V value) throws LockedByReservation
    {
        checkExpiredEntries();
        
        if (null == key)
            throw new NullArgumentException("key");
        
        // Insert, replacing any existing item.
        
        CacheEntry<K, V> e = new CacheEntry<K, V>(this, key, value);
        // The common case of a new key needs only this single atomic insert.
        CacheEntry<K, V> old = mKey2Entry.putIfAbsent(key, e);
        
        if (null != old)
        {
            // An existing mapping may be replaced only when it has no reservations; a successful
            // release also fires the removal handler for the old value.
            if (!old.tryRelease())
                throw new LockedByReservation();

            // The two-argument remove only deletes the mapping if it still holds the entry that
            // was just released, so a concurrent replacement is not dropped.
            mKey2Entry.remove(key, old);
            // If another thread inserted a mapping between the remove and this call, that mapping
            // is kept and the new entry is not stored.
            mKey2Entry.putIfAbsent(key, e);
        }
    }
    

    /**
     * Removes the mapping between a key and its entry.
     * 
     * @param key The key to map to the entry to remove.
     * 
     * @throws LockedByReservation
     *         There are IReservations on the previous mapping. 
     * @throws NullArgumentException 
     *         key is null
     */
    public void remove(K key) throws LockedByReservation
    {
        checkExpiredEntries();
        
        if (null == key)
            throw new NullArgumentException("key");

        // Remove any existing entry.

        CacheEntry<K, V> e = mKey2Entry.get(key);
        
        if (null == e)
            return;

        // A released entry has its use count set to Integer.MIN_VALUE, so no later reserve() can
        // succeed on it even while it is still being removed from the map.
        if (e.tryRelease())
            mKey2Entry.remove(key, e);
        else
            throw new LockedByReservation();
    }
    
    
    /**
     * Removes the mapping between a key and its entry only if the entry being mapped is the one passed-in.
     * 
     * @param key The key to map to the entry to remove.
     * @param value The entry expecting to be mapped to the key.
     * 
     * @throws LockedByReservation
     *         There are IReservations on the previous mapping. 
     * @throws NullArgumentException 
     *         key is null
     */
    public void remove(K key, V value) throws LockedByReservation
    {
        checkExpiredEntries();
        
        if (null == key)
            throw new NullArgumentException("key");

        // Remove any existing entry.

        CacheEntry<K, V> e = mKey2Entry.get(key);
        
        if (null == e)
            return;
        
        // The value is compared with equals(), and a null value matches only a null stored value.
        if (!isEqualTo(value, e.getValue()))
            return;

        if (e.tryRelease())
            mKey2Entry.remove(key, e);
        else
            throw new LockedByReservation();
    }
    
    
    /**
     * Clears the contents of this cache.
     * 
     * @param force <code>true</code> to remove all entries even if their entries have been reserved (i.e. IReservations exist);
     *              <code>false</code> will throw a LockedByReservation exception the moment an entry with IReservations is found.
     *              All the entries that were found prior to the exception WILL be removed. 
     * 
     * @throws LockedByReservation
     *         There are IReservations on the previous mapping
     *         and the <code>force</code> argument is <code>false</code>.
     */
    public void clear(boolean force) throws LockedByReservation
    {
        // A forced clear marks every entry released and calls the handler whether or not
        // reservations exist; outstanding Reservation objects can still read their values.
        if (force)
        {
            // Force-expire all items.
            
            for (CacheEntry<K, V> e : mKey2Entry.values())
                e.forceRelease();
            
            mKey2Entry.clear();
        }
        else 
        {
            // Gracefully expire items.
            
            for (CacheEntry<K, V> e : mKey2Entry.values())
            {
                // Entries handled before the first reserved one have already been removed and
                // reported to the handler when the exception is thrown.
                if (e.tryRelease())
                    mKey2Entry.remove(e.getKey(), e);  
                else
                    throw new LockedByReservation();
            }
        }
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
     * Helper method to test equality with null value.
     * 
     * @param left Left argument.
     * @param right Right argument.
     * 
     * @return <code>true</code> if <code>left</code> is equal <code>right</code>; 
     *         <code>false</code> otherwise.
     */
    private static boolean isEqualTo(Object left, Object right)
    {
        if (null == left)
            return null == right;
        
        if (null == right)
            return false;
        
        return left.equals(right);
    }

    
    /**
     * Checks for, and reomves, expired entries in the store.
     */
    private void checkExpiredEntries()
    {
        // The ConcurrentHashMap iterator tolerates concurrent updates, so removal through it here
        // is allowed while other threads use the map.
        Iterator<CacheEntry<K, V>> iter = mKey2Entry.values().iterator();
        
        while (iter.hasNext())
        {
            CacheEntry<K, V> e = iter.next();
            
            // An entry that has expired but is still reserved is kept, because tryRelease()
            // refuses while the use count is non-zero.
            if (e.tryExpire())
                iter.remove();
        }
    }
    
    
    // A Map from a key to the stored entry.
    private final ConcurrentHashMap<K, CacheEntry<K, V>> mKey2Entry = new ConcurrentHashMap<K, CacheEntry<K, V>>();
    
    // The handler invoked when entries are removed from the store.
    private final IRemovalHandler<K, V> mRemovalHandler;
   
    // The amount of time to wait until an entry expires.
    private final long mExpirationPeriodNanos;

    
    /**
     * A Reservation of a store entry.
     * 
     * Note: Must call release() to when finished with the reservation.
     * 
     * @param <V> The type of the value stored in the store.
     */
    public final static class Reservation<V> 
    {
        /**
         * Gets the value associated with the reservation.
         * 
         * @return Returns the value.
         * 
         * @throws IllegalStateException  
         *         This reservation has already been released.
         */
        public V getValue()
        {
            // After release the entry may already have been removed, so reading through a released
            // reservation is refused.
            if (mReleased)
                throw new IllegalStateException("Reservation was released");
            
            return mEntry.getValue();
        }
        
        
        /**
         * Release this reservation.
         * 
         * Note: This MUST be called for the cache entry to be released therefore 
         *       making way for other caches.
         */
        public void release()
        {
            // Guard against double-release not client behavior.
            
            if (mReleased)
                return;
            
            // Setting the flag first means a repeated release() returns early and never decrements
            // the use count twice.
            mReleased = true;
            mEntry.unreserve();
        }
        
        
        /**
         * @return Returns true if this reservation has been released.
         */
        public boolean isReleased()
        {
            return mReleased;
        }
        
        
        /**
         * Constructor.
         * 
         * @param entry The entry this reservation belongs to.
         */
        private Reservation(CacheEntry<?, V> entry)
        {
            mEntry = entry;
        }
        
        
        /**
         * Returns a string representation of this object.
         */
        @Override
        public String toString()
        {
            return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("entry", mEntry)
                .append("released", mReleased)
                .toString();
        }
        
        
        // True if the reservation has been released.
        private boolean mReleased = false;
        
        // The store entry that is reserved.
        private final CacheEntry<?, V> mEntry;
    }
    
    
    /**
     * A Removal Handler.  Is invoked when an item is removed from the cache either by Expiring
     * OR by calling one of the Expire methods.
     * 
     * @param <K> The type of the key.
     * @param <V> The type of the value.
     */
    public static interface IRemovalHandler<K, V>
    {
        /**
         * Invoked when an entry is removed.
         * 
         * @param key The key associated with the entry.
         * @param value The entry's value.
         */
        public void onRemoved(K key, V value);
    }
    
    
    /**
     * A CacheEntry that wraps each item in the cache.
     * 
     * @param <K> The type of the key.
     * @param <V> The type of the value.
     */
    private final static class CacheEntry<K, V>
    {
        /**
         * Gets the entry's key.
         */
        K getKey()
        {
            return mKey;
        }
        
        
        /**
         * Gets the entry's value.
         */
        V getValue()
        {
            return mValue;
        }
        
        
        /**
         * Try to reserve this entry.
         * 
         * @return False if the entry has expired.
         */
        boolean tryReserve()
        {
            for (;;)
            {
                // An entry whose deadline has passed can no longer be reserved, even though it may
                // not have been swept yet.
                if (System.nanoTime() > mExpiresOnNanos)
                    return false;
                
                int count = mUseCount.get();
                
                // Integer.MIN_VALUE marks a released entry; once it is set, the count never
                // returns to a usable value.
                if (count == Integer.MIN_VALUE)
                    return false;
                
                // The compare-and-set loop keeps a concurrent release from slipping in between the
                // check and the increment.
                if (mUseCount.compareAndSet(count, count + 1))
                {
                    // Note: yes,  we're doing this OUTSIDE of mUseCount -lock.
                    //       We don't care if this value is out-dated asap.
                    
                    mExpiresOnNanos = System.nanoTime() + mCache.mExpirationPeriodNanos;
                    return true;
                }
            }
        }
        
        
        /**
         * Unreserve this entry.
         */
        void unreserve()
        {
            // The count must stay positive here: each successful tryReserve is matched by exactly
            // one unreserve through Reservation.release().
            Assertions.assertPositive(mUseCount.decrementAndGet());
        }
        
        
        /**
         * Try to expire this entry.
         * 
         * @return False if the entry is still alive.
         */
        boolean tryExpire()
        {
            // TryRelease checks as well.
            
            if (System.nanoTime() > mExpiresOnNanos)
                return tryRelease();
            else
                return false;
        }
        
        
        /**
         * Try to release this entry. 
         * 
         * @return Returns false if the entry has been reserved.
         */
        boolean tryRelease()
        {
            for (;;)
            {
                int count = mUseCount.get();
                
                // A second release reports success without calling the removal handler again.
                if (count == Integer.MIN_VALUE)
                    return true;    // Its already been released.
                
                if (count != 0)
                    return false;   // There are reservations.
                
                // The change from zero to MIN_VALUE happens at most once, so the handler runs once
                // for each graceful release.
                if (mUseCount.compareAndSet(count, Integer.MIN_VALUE))
                {
                    // Call removal handler.
                    
                    if (null != mCache.mRemovalHandler)
                        mCache.mRemovalHandler.onRemoved(mKey, mValue);
                    
                    return true;
                }
            }
        }
        
        
        /**
         * Forceably release this entry. 
         */
        void forceRelease()
        {
            // The count is set without any check, so the handler can run again for an entry that
            // was already released.
            mUseCount.set(Integer.MIN_VALUE);
            
            // Call removal handler.

            if (null != mCache.mRemovalHandler)
                mCache.mRemovalHandler.onRemoved(mKey, mValue);
        }
        
        
        /**
         * Creates a new CacheEntry.
         * 
         * @param cache The cache this entry will belong to.
         * @param key The key associated with the entry.
         * @param value The entry's value. 
         */
        CacheEntry(ReservationTTLCache<K, V> cache, K key, V value)
        {
            mCache = cache;
            mKey = key;
            mValue = value;
            // A new entry gets a full TTL from the time it is created.
            mExpiresOnNanos = System.nanoTime() + mCache.mExpirationPeriodNanos;
        }
        
        
        /**
         * Returns a string representation of this object.
         */
        @Override
        public String toString()
        {
            return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("key", mKey)
                .append("value", mValue)
                .append("useCount", mUseCount.get())
                .toString();
        }
        
        
        // The key...
        private final K mKey;
        
        // The value...
        private final V mValue;
        
        // The reservation count...
        private final AtomicInteger mUseCount = new AtomicInteger(0);
        
        // The timestamp in nanos when the entry will expire if not used by then...
        private long mExpiresOnNanos = 0;
        
        // The cache instance this entry belongs to...
        private final ReservationTTLCache<K, V> mCache;
    }

    
    /**
     * Thrown in situations that the current operations attempts to 
     * alter state of an entry that is being reserved.
     */
    public final static class LockedByReservation extends Exception
    {
        /**
         * Serial Version UID
         */
        private static final long serialVersionUID = 1L;
    }

}
