/*
 * Keeps one timestamp per UUIDKey in two views: a hash map for lookup by key, and a skip-list set
 * ordered by timestamp, oldest first, for reading the extremes and iterating in age order. Touch
 * and remove lock the affected entry, so moving an entry within the ordered set cannot interleave
 * with taking it out.
 */
package com.ibm.norbevia.pdc.core.lru;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * LRUSet is used to maintain aggregate statistics for a set of keys used in an LRU eviction stratgy.
 */
public class LRUSet implements Iterable<LRUEntry> {

	private final ConcurrentHashMap<UUIDKey, LRUEntry> map = new ConcurrentHashMap<UUIDKey, LRUEntry>();
	private final ConcurrentSkipListSet<LRUEntry> set = new ConcurrentSkipListSet<LRUEntry>();

	public void add(UUIDKey key, long time) {
		LRUEntry entry = new LRUEntry(key, time);
		map.put(key, entry);
		set.add(entry);
	}

	/**
	 * Absent keys are ignored. The identity check under the lock stops a touch from putting back
	 * into the set an entry that remove has meanwhile taken out of the map.
	 */
	public void touch(UUIDKey key, long time) {
		LRUEntry entry = map.get(key);
		if (entry != null) {
			synchronized(entry) {
				if (map.get(key) == entry) {
					touchEntry(entry, time);
				}
			}
		}
	}

	/**
	 * The entry must leave the set before its time changes, because the set finds it by comparing
	 * times; re-adding it places it at its new position. The nested lock on the same entry is
	 * re-entrant.
	 */
	private void touchEntry(LRUEntry entry, long time) {
		synchronized(entry) {
			set.remove(entry);
			entry.setTime(time);
			set.add(entry);
		}
	}

	/**
	 * Returns 0 for a key that is not in the map.
	 */
	public long getTime(UUIDKey key) {
		long time = 0L;
		LRUEntry entry = map.get(key);
		if (entry != null) {
			time = entry.getTime();
		}
		return time;
	}

	/**
	 * Locking the entry lets a touch already in progress finish before the entry leaves the set.
	 */
	public void remove(UUIDKey key) {
		LRUEntry entry = map.remove(key);
		if (entry != null) {
			synchronized(entry) {
				set.remove(entry);
			}
		}
	}

	public void clear() {
		map.clear();
		set.clear();
	}

	public boolean isEmpty() {	
		return set.isEmpty();
	}

	/**
	 * last() is the newest entry and first() the oldest; on an empty set both throw
	 * NoSuchElementException.
	 */
	public LRUEntry last() {
		return set.last();
	}

	public LRUEntry first() {
		return set.first();
	}

	/**
	 * Iterates oldest to newest; the iterator is weakly consistent while other threads update the
	 * set.
	 */
	public Iterator<LRUEntry> iterator() {
		return set.iterator();
	}

}
