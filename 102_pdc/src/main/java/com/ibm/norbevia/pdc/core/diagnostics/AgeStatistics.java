/*
 * Defines per-key age tracking. Implementations are told when a key is registered, touched,
 * modified or removed. They answer each key's creation, modification and last-access times, the
 * youngest and oldest key by each time, and the averages. The deprecated nested types pair an
 * AgeStatsFieldHandler, which reads or writes one time field, with AgeStatsFieldComparator, which
 * orders entries by that field.
 */
package com.ibm.norbevia.pdc.core.diagnostics;

import com.ibm.norbevia.pdc.CompoundKey;

import java.util.Comparator;

public interface AgeStatistics {

	void registerNewKey(Object key);

	void registerNewKey(CompoundKey compoundKey);

	void touchKey(Object key);

	void touchKey(CompoundKey compoundKey);

	void modifyKey(Object key);

	void modifyKey(CompoundKey compoundKey);

	void clear();

	void removeKey(Object key);

	void removeKey(CompoundKey compoundKey);
	
	public long getCreationTime(Object key);

	public long getModificationTime (Object key);

	public long getLastAccessTime (Object key);

	public Object getYoungestCreated();
	
	public Object getOldestCreated();

	public Object getYoungestModified();

	public Object getOldestModified();

	public Object getYoungestAccessed();
	
	public Object getOldestAccessed();

	public Double getAverageCreationTime();

	public Double getAverageModificationTime ();

	public Double getAverageLastAccessTime ();

	@Deprecated
	public abstract class AgeStats {
		protected AgeStats(Object key, long creationTime) {
		}

		public abstract Object getKey();

		public abstract long getCreationTime ();

		public abstract long getModificationTime ();

		public abstract long getLastAccessTime ();
	}
	
	@Deprecated
	public AgeStats getYoungestByCreationTime();

	@Deprecated
	public AgeStats getOldestByCreationTime();
	
	@Deprecated
	public AgeStats getYoungestByModificationTime();

	@Deprecated
	public AgeStats getOldestByModificationTime();
	
	@Deprecated
	public AgeStats getYoungestByLastAccessTime();

	@Deprecated
	public AgeStats getOldestByLastAccessTime();

	@Deprecated
	public static interface AgeStatsFieldHandler {
		public long getValue (AgeStats ageStats);

		public void setValue (AgeStats ageStats, long value);
	}

	@Deprecated
	public static class CreationTimeHandler implements AgeStatsFieldHandler {

		public long getValue(AgeStats ageStats) {
			return ageStats.getCreationTime();
		}

		public void setValue(AgeStats ageStats, long value) {
			// Creation time is fixed once an entry is built, so this handler supports reading
			// only.
			throw new UnsupportedOperationException("setValue cannot change creationTime");
		}
	}

	@Deprecated
	public static class ModificationTimeHandler implements AgeStatsFieldHandler {

		public long getValue(AgeStats ageStats) {
			return ageStats.getModificationTime();
		}

		/**
		 * Writes go straight to the entry's package-visible volatile field, so the argument must
		 * be an AgeStatsEntry or a ClassCastException is thrown.
		 */
		public void setValue(AgeStats ageStats, long value) {
			((AgeStatsEntry) ageStats).modificationTime = value;
		}

	}

	@Deprecated
	public static class LastAccessTimeHandler implements AgeStatsFieldHandler {
		public long getValue(AgeStats ageStats) {
			return ageStats.getLastAccessTime();
		}

		public void setValue(AgeStats ageStats, long value) {
			((AgeStatsEntry) ageStats).lastAccessTime = value;
		}


	}

	@Deprecated
	public static class AgeStatsFieldComparator implements Comparator<AgeStatsEntry> {
		AgeStatsFieldHandler handler;

		public AgeStatsFieldComparator(AgeStatsFieldHandler handler) {
			this.handler = handler;
		}

		public int compare(AgeStatsEntry o1, AgeStatsEntry o2) {
			// Subtracting o1 from o2 gives ascending order by the handler's field: with o1 at 100
			// and o2 at 250 the difference is 150 and the result is -1, so o1 sorts first.
			long difference = handler.getValue(o2) - handler.getValue(o1);
			if (difference == 0) {
				// Equal field values fall back to the entry ids, so two distinct entries with the
				// same time are still ordered rather than merged by a sorted set.
				difference = o1.id.compareTo(o2.id);
			}
			return (difference == 0) ? 0 : (difference > 0) ? -1 : 1;
		}

	}
	

}
