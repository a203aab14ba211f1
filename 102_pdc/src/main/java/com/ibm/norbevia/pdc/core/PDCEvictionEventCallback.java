/*
 * Tracks eviction data per key in a concurrent map and removes map entries through an
 * EvictionHandler. Removals compare object identity, so a call carrying an older EvictorData
 * leaves newer data in place.
 */
package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.CacheException;
import com.ibm.norbevia.pdc.core.eviction.EvictionEventCallback;
import com.ibm.norbevia.pdc.core.eviction.EvictorData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PDCEvictionEventCallback implements EvictionEventCallback {
	private EvictionHandler evictionHandler;
	private Map<Object, EvictorData> evictorDataMap = new ConcurrentHashMap<Object, EvictorData>();

	public PDCEvictionEventCallback(EvictionHandler handler) {
		evictionHandler = handler;
	}

	public boolean containsKey(Object key) {
		return evictorDataMap.containsKey(key);
	}

	// TODO:: ensure proper synchronization of setting and removing the
	// evictorData
	public void setEvictorData(Object key, EvictorData data) {
		evictorDataMap.put(key, data);
	}

	/**
	 * A missing key gives the KEY_NOT_FOUND marker instead of null.
	 */
	public EvictorData getEvictorData(Object key) {
		if (!evictorDataMap.containsKey(key))
			return EvictorData.KEY_NOT_FOUND;

		return evictorDataMap.get(key);
	}

	// Remove the evictorData associated with a key
	public void removeEvictorData(Object key, EvictorData data) {
		// Skips removal unless the given object is the very instance stored for the key.
		if (!(evictorDataMap.containsKey(key) && (data == evictorDataMap.get(key)))) {
			return;
		}

		evictorDataMap.remove(key);
	}

	// Remove a map entry associated with the specified EvictorData
	public void evictMapEntries(List<EvictorData> evictorDataList)
			throws CacheException {
		Iterator<EvictorData> iter = evictorDataList.iterator();

		EvictorData dataToEvict = null;
		Object key = null;

		while (iter.hasNext()) {
			dataToEvict = iter.next();
			key = dataToEvict.getKey();

			// An item is evicted only when the key is still tracked, the handler still holds the
			// entry, and the listed data is the same instance as the tracked one; otherwise it is
			// skipped.
			if (evictorDataMap.containsKey(key)
					&& evictionHandler.containsEntry(key)
					&& (dataToEvict == evictorDataMap.get(key))) {

				PDCLogging.PDC_DEBUG
						.finest("Removing map entry with key: " + key);
				evictionHandler.removeEntry(key);
				evictorDataMap.remove(key);
			}
		}

	}
}
