package com.ibm.norbevia.pdc.core.eviction;

import com.ibm.norbevia.pdc.CacheException;

import java.util.List;

/**
 * Callback methods to register with the Evictor.  These are called to determine whether eviction is necessary
 * and then to perform the actual eviction.
 */
public interface EvictionEventCallback {

	/**
	 * Verifies the existence of the specified key
	 * @param key
	 * @return True if this key exists.
	 */
	public boolean containsKey(Object key);

	/**
	 * Set EvictorData on a key if it already exists in the map.
	 * @param key
	 * @param ed The EvictorData to set, if the key exist in the map
	 */
	public void setEvictorData(Object key, EvictorData ed);

	/**
	 * Obtain any Evictor-specific data associated with the specified key.
	 * If the key is not in the cache, return the KEY_NOT_FOUND EvictorData object (i.e. EvictorData.KEY_NOT_FOUND )
	 * @param key 
	 * @return The stored EvictorData object, or newly created EvictorData object if one not found in map. No guarantee is made as to the validity of the returned EvictorData
	 */
	public EvictorData getEvictorData(Object key);

	/**
	 * Callback method to instruct the cache/map to clean-up/remove any entries
	 * for items just "evicted" by the eviction manager.
	 * @param key Entry in cache/map to clean-up
	 * @param evictorData EvictorData object, along with the key, which together uniquely identifies the entry for eviction.
	 */
	public void removeEvictorData(Object key, EvictorData evictorData);

	/**
	 * Attempt to evict specified keys.
	 * <p>NOTE: It is not an error if the key is already evicted (i.e. does not exist in the cache).
	 * Nor is it an error for evictorData in evicted (key, evictorData) pair to not match the version
	 * of evictorData that currently exists in the target cache. In other words,
	 * <code>map.get(key)</code> may return <code>EvictorData.KEY_NOT_FOUND</code>, or it may return a newer 
	 * version of <code>evictorData</code>.
	 * <p>
	 * The implementation should not evict the particular (key, evictorData) pair if the 
	 * target cache entry was recently updated or otherwise whose state has changed since
	 * the <code>Evictor</code> last was aware of it.
	 * <p>
	 * NOTE: Implementations of this method makes certain natural assumptions about the evictorData objects that
	 * are used in the higher-level higher eviction map. In particular, one of these assumptions is that map operations,
	 * like put and remove, atomically change both the value and the EvictorData object associated with that value.
	 * The second assumption is that a call to evictMapEntry is a hint used by Evictors to look for "good"
	 * eviction candidates, where "good" is defined by the Evictor in question. The ramification of this second assumption
	 * is that even if callers always call evictMapEntry(key, X) where X is some previously returned edata, by the
	 * time the evictMapEntry operation in called, the associated edata object in the cache may not match X.
	 * Implementations of this method may deal with such evictor-stale evictor data by accepting and evicting the
	 * evictorData value currently installed in the cache.
	 * <p>
	 * In addition, to deal with both the synchronous and asynchronous nature of backing eviction maps (that use 
	 * eviction), implementations of evictMapEntries() should check for the presence of stale-to-some-degree 
	 * evictorData prior to evicting an key. This also provides support for a bulk eviction.
	 *
	 * @param keys List of keys (and evictorData) to evict. The type is List to allow ordering of items to be evicted to be controlled, i.e. most recent used.
	 * @throws CacheException
	 */
	public void evictMapEntries(List<EvictorData> keys) throws CacheException;

}
