/*
 * Holds creation, modification and last-access time ranges for a set of entries, plus optional
 * averages, and merges another set's figures into itself. Ranges combine by max and min that skip
 * missing values. Averages combine weighted by entry counts and survive only when both sides carry
 * them.
 */
package com.ibm.norbevia.pdc.pdctools.model;

public class AgeStatistics {
	
	/**
	 * merge keeps the larger of two oldest values and the smaller of two youngest ones.
	 */
	public Long oldestCreationTime;
	public Long youngestCreationTime;
	public Long oldestModificationTime;
	public Long youngestModificationTime;
	public Long oldestLastAccessTime;
	public Long youngestLastAccessTime;
	
	public boolean averagesIncluded;
	public Double averageCreationTime;
	public Double averageModificationTime;
	public Double averageLastAccessTime;
	
	
	/**
	 * mySize and otherSize are the entry counts behind this object's and stats' averages, used as
	 * weights.
	 */
	public void merge(AgeStatistics stats, int mySize, int otherSize) {
		oldestCreationTime = max(oldestCreationTime, stats.oldestCreationTime);
		youngestCreationTime = min(youngestCreationTime, stats.youngestCreationTime);
		oldestModificationTime = max(oldestModificationTime, stats.oldestModificationTime);
		youngestModificationTime = min(youngestModificationTime, stats.youngestModificationTime);
		oldestLastAccessTime = max(oldestLastAccessTime, stats.oldestLastAccessTime);
		youngestLastAccessTime = min(youngestLastAccessTime, stats.youngestLastAccessTime);
		
		// If either side lacks averages the merged result cannot have them, so all three are
		// cleared and the flag dropped.
		if((averagesIncluded == true) && (stats.averagesIncluded == true)) {
			averageCreationTime = addAverages(averageCreationTime, mySize, stats.averageCreationTime, otherSize);
			averageModificationTime = addAverages(averageModificationTime, mySize, stats.averageModificationTime, otherSize);
			averageLastAccessTime = addAverages(averageLastAccessTime, mySize, stats.averageLastAccessTime, otherSize);
		} else {
			averageCreationTime = null;
			averageModificationTime = null;
			averageLastAccessTime = null;
			averagesIncluded = false;
		}
	}

	/**
	 * A null means no value and is skipped; only two nulls give null.
	 */
	public Long max(Long one, Long two) {
		if((one == null) && (two == null))
			return null;
		if(one == null)
			return two;
		if(two == null)
			return one;
		return Math.max(one.longValue(), two.longValue());
	}

	public Long min(Long one, Long two) {
		if((one == null) && (two == null))
			return null;
		if(one == null)
			return two;
		if(two == null)
			return one;
		return Math.min(one.longValue(), two.longValue());
	}
	
	/**
	 * Weighted mean, e.g. 10.0 over 2 entries and 40.0 over 3 give (20+120)/5 = 28.0. With one
	 * side null, the other is scaled by its share of the total: null over 2 and 40.0 over 3 give
	 * 40.0*3/5 = 24.0.
	 */
	public Double addAverages(Double one, int oneSize, Double two, int twoSize) {
		int totalSize = oneSize + twoSize;
		
		if((one == null) && (two == null))
			return null;
		if(one == null)
			return two * twoSize / totalSize;
		if(two == null)
			return one * oneSize / totalSize;
		return (one * oneSize + two * twoSize ) / totalSize;
	}
}
