/*
 * Size totals, extremes and averages for a set of entries; merge folds another set's figures into
 * this one.
 */
package com.ibm.norbevia.pdc.pdctools.model;

public class SizeStatistics {

	public Long totalMapSize;
	public Long totalKeySize;
	public Long totalValueSize;
	public Long largestValueSize;
	public Long smallestValueSize;
	
	public Double averageKeySize;
	public Double averageValueSize;

	public void merge(SizeStatistics stats, int sizeOne, int sizeTwo) {
		int totalSize = sizeOne + sizeTwo;
		// Averages are recomputed from the summed totals before those totals are updated. For
		// example, key totals 100 and 50 over 3 and 2 entries give 150/5 = 30.0. With no entries
		// both averages become 0.0, which avoids dividing by zero.
		if(totalSize != 0) {
			averageKeySize = (double)(totalKeySize + stats.totalKeySize) / totalSize;
			averageValueSize = (double)(totalValueSize + stats.totalValueSize) / totalSize;
		} else {
			averageKeySize = 0.0;
			averageValueSize = 0.0;
		}
		totalMapSize += stats.totalMapSize;
		totalKeySize += stats.totalKeySize;
		totalValueSize += stats.totalValueSize;
		largestValueSize = Math.max(largestValueSize, stats.largestValueSize);
		smallestValueSize = Math.min(smallestValueSize, stats.smallestValueSize);
	}

}
