/*
 * Holds one key's creation, modification and last-access times, with a UUID that gives the entry
 * an identity apart from its key. Field handlers update the two mutable times, and the nested
 * comparator orders entries by any one time, breaking ties by id.
 */
package com.ibm.norbevia.pdc.core.diagnostics;

import java.util.Comparator;
import java.util.UUID;

@Deprecated
public class AgeStatsEntry extends AgeStatistics.AgeStats {
	private final Object key;

	/**
	 * Package-visible so comparators can break ties on it; also the sole basis of hashCode.
	 */
	final UUID id;

	private final long creationTime;

	/**
	 * Volatile so a write made through a handler's setValue is seen by later reads from any
	 * thread.
	 */
	volatile long modificationTime;

	volatile long lastAccessTime;

	public static class CreationTimeHandler implements AgeStatistics.AgeStatsFieldHandler {

		public long getValue(AgeStatistics.AgeStats ageStats) {
			return ageStats.getCreationTime();
		}

		public void setValue(AgeStatistics.AgeStats ageStats, long value) {
			throw new UnsupportedOperationException("setValue cannot change creationTime");
		}
	}

	public static class ModificationTimeHandler implements AgeStatistics.AgeStatsFieldHandler {

		public long getValue(AgeStatistics.AgeStats ageStats) {
			return ageStats.getModificationTime();
		}

		public void setValue(AgeStatistics.AgeStats ageStats, long value) {
			((AgeStatsEntry) ageStats).modificationTime = value;
		}

	}

	public static class LastAccessTimeHandler implements AgeStatistics.AgeStatsFieldHandler {
		public long getValue(AgeStatistics.AgeStats ageStats) {
			return ageStats.getLastAccessTime();
		}

		public void setValue(AgeStatistics.AgeStats ageStats, long value) {
			((AgeStatsEntry) ageStats).lastAccessTime = value;
		}


	}

	protected static class AgeStatsFieldComparator implements Comparator<AgeStatsEntry> {
		AgeStatistics.AgeStatsFieldHandler handler;

		public AgeStatsFieldComparator(AgeStatistics.AgeStatsFieldHandler handler) {
			this.handler = handler;
		}

		public int compare(AgeStatsEntry o1, AgeStatsEntry o2) {
			long difference = handler.getValue(o2) - handler.getValue(o1);
			if (difference == 0) {
				difference = o1.id.compareTo(o2.id);
			}
			return (difference == 0) ? 0 : (difference > 0) ? -1 : 1;
		}

	}

	protected AgeStatsEntry (Object key, long creationTime) {
		// Each entry built this way gets a fresh random id, so two entries for the same key still
		// differ by id.
		this(UUID.randomUUID(), key, creationTime);
	}

	protected AgeStatsEntry(UUID id, Object key, long creationTime) {
		super (key, creationTime);
		this.key = key;
		this.id = id;
		this.creationTime = creationTime;
	    // A new entry counts as modified and accessed at its creation time until a handler changes
	    // those fields.
	    this.modificationTime = this.creationTime;
	    this.lastAccessTime = this.creationTime;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public long getModificationTime() {
		return modificationTime;
	}

	public long getLastAccessTime() {
		return lastAccessTime;
	}

	public Object getKey() {
		return key;
	}

	public boolean equals(Object o) {
		boolean isEqual = false;
		if (o instanceof AgeStatsEntry) {
			AgeStatsEntry other = (AgeStatsEntry) o;
			// Equality needs both the same key and the same id; hashCode uses only the id, which
			// stays consistent because equal entries share an id.
			isEqual = key.equals(other.key) && id.equals(other.id);
		}
		return isEqual;
	}

	public int hashCode() {
		return id.hashCode();
	}

	public String toString() {
		return "AgeStats(key=" + key + ",id=" + id + ")";
	}
	
}
