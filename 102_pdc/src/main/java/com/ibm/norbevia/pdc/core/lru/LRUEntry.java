/*
 * Holds one UUIDKey with a mutable millisecond timestamp and orders entries by that timestamp,
 * oldest first, so a sorted set keeps them in age order. Equality and hashing use the key alone,
 * so two entries for the same key are equal whatever their times.
 */
package com.ibm.norbevia.pdc.core.lru;

/**
 * LRUEntry is the base class for maintaining LRU statistics for a particular key.
 */
public class LRUEntry implements Comparable<LRUEntry> {

	private final UUIDKey key;
	private long timeMillis;

	protected LRUEntry(UUIDKey key, long ageMillis) {
		this.key = key;
		this.timeMillis = ageMillis;
	}

	public UUIDKey getKey() {
		return key;
	}

	public long getTime() {
		return timeMillis;
	}

	/**
	 * Changing the time changes where the entry sorts, so an entry held in a sorted set must be
	 * removed before this call and re-added after it, or the set can no longer find it.
	 */
	protected void setTime(long millis) {
		timeMillis = millis;
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		boolean isEqual = false;
		if (o instanceof LRUEntry) {
			LRUEntry other = (LRUEntry) o;
			isEqual = other.key.equals(this.key);
		}
		return isEqual;
	}

	/**
	 * The same key compares as 0 whatever the times, matching equals. Different keys sort by time,
	 * earlier first, and equal times keep the key order as a tie-break. Example: key a sorts
	 * before b, a is stamped 200 and b 100, so delta is 100 - 200 = -100 and a sorts after b.
	 */
	public int compareTo(LRUEntry other) {
		int comparison = this.key.compareTo(other.key);
		if (comparison != 0) {
			long timeDelta = other.timeMillis - this.timeMillis;
			if (timeDelta != 0) {
				comparison = (timeDelta > 0) ? -1 : 1;
			}
		}
		return comparison;
	}

	@Override
	public String toString() {
		return "LRUEntry(" + key + "," + timeMillis + ")";
	}

}
