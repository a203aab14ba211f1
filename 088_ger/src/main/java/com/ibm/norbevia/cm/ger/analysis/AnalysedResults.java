/*
 * Holds the outcome of one repository scan: the orphaned, failed and foreign items found, plus
 * byte totals and the valid-item count. Space figures are stored in bytes and converted to
 * gigabytes only when read, while item counts come straight from the list sizes.
 */
package com.ibm.norbevia.cm.ger.analysis;

import java.util.List;

public class AnalysedResults {
	
	private final List<OrphanedItem> orphans;
	private final List<FailedItem> failures;
	private final List<ForeignItem> foreign;
	private final long freeSpace;
	private final long usedSpace;
	private final long validItemUsedSpace;
	private final long validItemCount;
	
	/**
	 * Equals 1/1073741824, so bytes become binary gigabytes; for example, 2147483648 bytes reads
	 * as about 2.0.
	 */
	private static final double BYTES_TO_GB = 9.31323e-10;
	
	/**
	 * Package-private, so only this package builds results; the three lists are kept as given, and
	 * the list getters return those same lists.
	 */
	AnalysedResults(List<OrphanedItem> orphans, List<FailedItem> failures, List<ForeignItem> foreign, long usedSpace, long freeSpace, long validItemUsedSpace, long validItemCount) {
		
		this.orphans = orphans;
		this.failures = failures;
		this.foreign = foreign;
		this.usedSpace = usedSpace;
		this.freeSpace = freeSpace;
		this.validItemUsedSpace = validItemUsedSpace;
		this.validItemCount = validItemCount;
	}
	
	public double getFreeSpace() {
		return (freeSpace) * BYTES_TO_GB;
	}
	
	public double getUsedSpace() {
		return (usedSpace) * BYTES_TO_GB;
	}
	
	public int getFailedItemCount() {
		return failures.size();
	}
	
	public List<FailedItem> getFailedItems() {
		return failures;
	}
	
	public int getOrphanedItemCount() {
		return orphans.size();
	}
	
	public List<OrphanedItem> getOrphanedItems() {
		return orphans;
	}
	
	public int getForeignItemCount() {
		return foreign.size();
	}
	
	public List<ForeignItem> getForeignItems() {
		return foreign;
	}
	
	public double getValidItemUsedSpace() {
		return validItemUsedSpace * BYTES_TO_GB;
	}
	
	/**
	 * Unlike the space getters, this is a raw count and is not scaled.
	 */
	public long getValidItemCount() {
		return validItemCount;
	}
}
