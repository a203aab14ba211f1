/*
 * Tracks creation, modification and last-access times for cache keys. Each key is wrapped once in
 * a UUIDKey, and that one wrapper is stored in three LRUSets, each ordered by its own timestamp,
 * so oldest and youngest lookups read a set's first or last entry. Register, touch, modify and
 * remove all reach the sets through that wrapper; touch, modify and remove ignore keys that were
 * never registered, and time queries report such keys as 0.
 */
package com.ibm.norbevia.pdc.core.lru;

import com.ibm.norbevia.pdc.CompoundKey;
import com.ibm.norbevia.pdc.core.PDCClock;
import com.ibm.norbevia.pdc.core.PDCLogging;
import com.ibm.norbevia.pdc.core.diagnostics.AgeStatistics;

import java.util.concurrent.ConcurrentHashMap;

public class LRUSetAgeStatistics implements AgeStatistics {

	/**
	 * The same UUIDKey object is shared by all three sets, so a single lookup here finds a key's
	 * entry in each of them.
	 */
	protected ConcurrentHashMap<Object, UUIDKey> key2uuid = new ConcurrentHashMap<Object, UUIDKey>();

	protected LRUSet creationTime = new LRUSet();
	protected LRUSet modificationTime = new LRUSet();
	protected LRUSet lastAccessTime = new LRUSet();

	public void registerNewKey(Object key) {
		UUIDKey uuidKey = key2uuid.get(key);
		if (uuidKey == null) {
			uuidKey = new UUIDKey(key);
			// Only the thread whose putIfAbsent wins adds the key to the sets, and a racing
			// thread's UUIDKey is discarded. Registering a key that is already present leaves its
			// times unchanged.
			UUIDKey existingUuid = key2uuid.putIfAbsent(key, uuidKey);
			if (existingUuid == null) {
				PDCLogging.PDC_TRACE.finer("Registering new key '" + key + "' in AgeStatistics");
				// One clock read stamps all three sets, so a new key starts with equal creation,
				// modification and access times.
				long time = PDCClock.getCurrentTimeMillis();
				creationTime.add(uuidKey, time);
				modificationTime.add(uuidKey, time);
				lastAccessTime.add(uuidKey, time);
			}
		}
	}

	/**
	 * A compound key is tracked only by its primary key, so compound keys sharing a primary key
	 * share one set of timestamps.
	 */
	public void registerNewKey(CompoundKey compoundKey) {
		registerNewKey(compoundKey.getPrimaryKey());
	}

	public void touchKey(Object key) {
		UUIDKey id = key2uuid.get(key);
		if (id != null) {
			PDCLogging.PDC_TRACE.finest("AgeStatistics: touching key '" + key + "'");
			// Only the access time moves on a read; creation and modification times stay as they
			// were.
			lastAccessTime.touch(id, PDCClock.getCurrentTimeMillis());
		}		
	}

	public void touchKey(CompoundKey compoundKey) {
		touchKey(compoundKey.getPrimaryKey());
	}

	public void modifyKey(Object key) {
		UUIDKey id = key2uuid.get(key);
		if (id != null) {
			PDCLogging.PDC_TRACE.finest("AgeStatistics: modifying key '" + key + "'");
			// One instant is written to both sets, so an update also counts as an access at the
			// same moment.
			long time = PDCClock.getCurrentTimeMillis();
			lastAccessTime.touch(id, time);
			modificationTime.touch(id, time);
		}
	}

	public void modifyKey(CompoundKey compoundKey) {
		modifyKey(compoundKey.getPrimaryKey());
	}

	public void clear() {
		PDCLogging.PDC_TRACE.finer("Clearing AgeStatistics");
		key2uuid.clear();
		creationTime.clear();
		modificationTime.clear();
		lastAccessTime.clear();
	}

	public void removeKey(Object key) {
		UUIDKey id = key2uuid.get(key);
		if (id != null) {
			PDCLogging.PDC_TRACE.finer("Removing key '" + key + "' from AgeStatistics");
			// The wrapper is dropped from the lookup map first, and the set removals use the id
			// already in hand.
			key2uuid.remove(key);
			creationTime.remove(id);
			modificationTime.remove(id);
			lastAccessTime.remove(id);
		}
	}

	public void removeKey(CompoundKey compoundKey) {
		removeKey(compoundKey.getPrimaryKey());
	}

	public Object getYoungestCreated() {
		return getYoungest(creationTime);
	}

	public Object getOldestCreated() {
		return getOldest(creationTime);
	}

	public Object getYoungestModified() {
		return getYoungest(modificationTime);
	}

	public Object getOldestModified() {
		return getOldest(modificationTime);
	}

	public Object getYoungestAccessed() {
		return getYoungest(lastAccessTime);
	}

	public Object getOldestAccessed() {
		return getOldest(lastAccessTime);
	}

	public Double getAverageCreationTime() {
		return getAverage(creationTime);
	}

	public Double getAverageModificationTime() {
		return getAverage(modificationTime);
	}

	public Double getAverageLastAccessTime() {
		return getAverage(lastAccessTime);
	}

	/**
	 * Youngest means the greatest timestamp, the set's last entry; the result is the caller's
	 * original key taken from the wrapper, or null when the set is empty.
	 */
	private Object getYoungest(LRUSet stats) {

		Object result = null;
		LRUEntry entry = getYoungestEntry(stats);
		if (entry != null) {
			result = entry.getKey().getValue();
		}
		return result;
	}

	private LRUEntry getYoungestEntry(LRUSet stats) {

		LRUEntry entry = null; 
		// The emptiness check comes first because first() and last() throw NoSuchElementException
		// on an empty set.
		if (!stats.isEmpty()) {
			entry = stats.last();
		}
		return entry;
	}

	private Object getOldest(LRUSet stats) {

		Object result = null;
		LRUEntry entry = getOldestEntry(stats);
		if (entry != null) {
			result = entry.getKey().getValue();
		}
		return result;
	}

	private LRUEntry getOldestEntry(LRUSet stats) {

		LRUEntry entry = null; 
		if (!stats.isEmpty()) {
			entry = stats.first();
		}
		return entry;
	}

	/**
	 * Sums the timestamps as doubles and divides by the count: entries stamped 1000 and 3000 give
	 * 2000.0. An empty set gives null, not 0.
	 */
	private Double getAverage(LRUSet set) {

		double size = 0;
		double total = 0;
		for (LRUEntry entry : set) {
			total += entry.getTime();
			size++;
		}
		Double result = null;
		if (size > 0) {
			result = new Double(total / size);
		}
		return result;
	}

	public long getCreationTime(Object key) {	
		return getTime(creationTime, key);
	}

	public long getModificationTime(Object key) {
		return getTime(modificationTime, key);
	}

	public long getLastAccessTime(Object key) {
		return getTime(lastAccessTime, key);
	}

	/**
	 * Returns 0 when the key was never registered or has been removed, the same value a timestamp
	 * of 0 would give.
	 */
	private long getTime(LRUSet set, Object key) {

		long time = 0;
		UUIDKey uuidKey = key2uuid.get(key);
		if (uuidKey != null) {
			time = set.getTime(uuidKey);
		}
		return time;
	}

	/**
	 * Passes the entry's key and time to the superclass when built, but its getters read the three
	 * sets on every call, so they report current times and 0 once the key is removed. getKey
	 * yields the UUIDKey wrapper; the caller's key is its getValue.
	 */
	public class AgeStatsProxy extends AgeStats {

		private UUIDKey key;

		protected AgeStatsProxy(LRUEntry entry) {
			super(entry.getKey(), entry.getTime());
			this.key = entry.getKey();
		}

		@Override
		public Object getKey() {
			return key;
		}	

		@Override
		public long getCreationTime() {
			return LRUSetAgeStatistics.this.creationTime.getTime(key);
		}

		@Override
		public long getModificationTime() {
			return LRUSetAgeStatistics.this.modificationTime.getTime(key);
		}

		@Override
		public long getLastAccessTime() {
			return LRUSetAgeStatistics.this.lastAccessTime.getTime(key);
		}

	}

	/**
	 * Each of these queries takes the first or last entry of one set, or returns null if that set
	 * is empty; the proxy then reads all three timestamps live.
	 */
	public AgeStats getOldestByCreationTime() {
		LRUEntry entry = getOldestEntry(creationTime);
		return entry == null ? null : new AgeStatsProxy(entry);
	}

	public AgeStats getYoungestByCreationTime() {
		LRUEntry entry = getYoungestEntry(creationTime);
		return entry == null ? null : new AgeStatsProxy(entry);
	}

	public AgeStats getYoungestByModificationTime() {
		LRUEntry entry = getYoungestEntry(modificationTime);
		return entry == null ? null : new AgeStatsProxy(entry);
	}

	public AgeStats getOldestByModificationTime() {
		LRUEntry entry = getOldestEntry(modificationTime);
		return entry == null ? null : new AgeStatsProxy(entry);
	}

	public AgeStats getYoungestByLastAccessTime() {
		LRUEntry entry = getYoungestEntry(lastAccessTime);
		return entry == null ? null : new AgeStatsProxy(entry);
	}

	public AgeStats getOldestByLastAccessTime() {
		LRUEntry entry = getOldestEntry(lastAccessTime);
		return entry == null ? null : new AgeStatsProxy(entry);
	}

}
