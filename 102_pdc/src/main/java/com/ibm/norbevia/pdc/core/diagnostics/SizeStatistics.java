/*
 * Tracks key and value sizes per key in two structures kept in step. A hash map from key to its
 * SizeInfo serves lookups and totals. A tree set ordered by value size serves the smallest and
 * largest values. Every public method is synchronized on the instance, so updates to both
 * structures happen under one lock. Compound keys are recorded under their primary key.
 */
package com.ibm.norbevia.pdc.core.diagnostics;

import com.ibm.norbevia.pdc.CompoundKey;
import com.ibm.norbevia.pdc.core.PDCLogging;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

public class SizeStatistics {

	public static class SizeInfo {
		private final UUID uuid;
		private final long keySize;
		private final long valueSize;

		protected SizeInfo(long keySize, long valueSize) {
			this(UUID.randomUUID(), keySize, valueSize);
		}
		
		protected SizeInfo(UUID uuid, long keySize, long valueSize) {
			this.uuid = uuid;
			this.keySize = keySize;
			this.valueSize = valueSize;
		}

		public long getKeySize() {
			return keySize;
		}

		public long getValueSize() {
			return valueSize;
		}
	}

	public static class SizeInfoComparator implements Comparator<SizeInfo> {
		public int compare(SizeInfo o1, SizeInfo o2) {
			int result;
			// SizeInfo does not override equals, so this is an identity check; distinct objects
			// fall through to the size comparison.
			if (o1.equals(o2)) {
				result = 0;
			} else {
				// Smaller value sizes sort first: value sizes 10 and 40 give -30, placing o1
				// before o2.
				result = (int) (o1.valueSize - o2.valueSize);
				//Fall back to the UUID so that distinct entries with the same value size are not treated as equal.
				if (result == 0) {
					result = o1.uuid.compareTo(o2.uuid);
				}
			}
			return result;
		}
	}

	private Map<Object, SizeInfo> key2SizeInfo = new HashMap<Object, SizeInfo>();
	private SortedSet<SizeInfo> sizeInfoByValueSize = new TreeSet<SizeInfo>(new SizeInfoComparator());

	public synchronized void putSizeInfo(Object key, long keySize,long valueSize) {
		// The message is built on every call, and key.toString() throws NullPointerException for a
		// null key.
		PDCLogging.PDC_TRACE.finer("Putting key '"+key.toString()+"' in SizeStatistics, key size="+keySize+", value size="+valueSize);
		SizeInfo info = new SizeInfo(keySize, valueSize);
		SizeInfo oldInfo = key2SizeInfo.put(key, info);
		if (oldInfo != null) {
			// The old SizeInfo must leave the tree set, or its stale value size would still count
			// toward the smallest or largest; putting key a with size 100 and then 20 leaves only
			// the 20 entry.
			sizeInfoByValueSize.remove(oldInfo);
		}
		sizeInfoByValueSize.add(info);
	}

	public synchronized void putSizeInfo(CompoundKey compoundKey, long keySize,long valueSize) {
		putSizeInfo(compoundKey.getPrimaryKey(), keySize, valueSize);
	}

	public synchronized void removeKey(Object key) {
		PDCLogging.PDC_TRACE.finer("Removing key '"+key.toString()+"' from SizeStatistics");
		SizeInfo oldInfo = key2SizeInfo.remove(key);
		if (oldInfo != null) {
			sizeInfoByValueSize.remove(oldInfo);
		}
	}

	public synchronized void removeKey(CompoundKey compoundKey) {
		removeKey(compoundKey.getPrimaryKey());
	}

	public synchronized void clear() {
		PDCLogging.PDC_TRACE.finer("Clearing SizeStatistics");
		key2SizeInfo.clear();
		sizeInfoByValueSize.clear();
	}

	public synchronized SizeInfo getSizeInfo(Object key) {
		return key2SizeInfo.get(key);
	}

	public synchronized SizeInfo getSizeInfo(CompoundKey compoundKey) {
		return getSizeInfo(compoundKey.getPrimaryKey());
	}

	public synchronized long getLargestValueSize() {
		if (!sizeInfoByValueSize.isEmpty()) {
			return sizeInfoByValueSize.last().getValueSize();
		} else {
			// An empty set reports 0, the same result as when the largest recorded value size is
			// 0.
			return 0;
		}
	}

	public synchronized long getSmallestValueSize() {
		if (!sizeInfoByValueSize.isEmpty()) {
			return sizeInfoByValueSize.first().getValueSize();
		} else {
			return 0;
		}
	}

	public synchronized long getTotalSize() {
		long total = 0;
		for (SizeInfo info : key2SizeInfo.values()) {
			total += info.getKeySize() + info.getValueSize();
		}
		return total;
	}

	public synchronized long getTotalKeySize() {
		long total = 0;
		for (SizeInfo info : key2SizeInfo.values()) {
			total += info.getKeySize();
		}
		return total;
	}

	public synchronized long getTotalValueSize() {
		long total = 0;
		for (SizeInfo info : key2SizeInfo.values()) {
			total += info.getValueSize();
		}
		return total;
	}

	public synchronized double getAverageKeySize() {
		double size = key2SizeInfo.size();
		if (size == 0) {
			return 0;
		} else {
			// The count is held as a double, so the division is floating-point: key sizes 3 and 4
			// average 3.5, not 3.
			return getTotalKeySize() / size;
		}
	}

	public synchronized double getAverageValueSize() {
		double size = key2SizeInfo.size();
		if (size == 0) {
			return 0;
		} else {
			return getTotalValueSize() / size;
		}
	}

}
