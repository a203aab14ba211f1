/*
 * Immutable settings for a crosstab: the fact area's first column and row, and whether a label row
 * exists; startImportAt is always zero.
 */
package com.ibm.norbevia.aurora.core.extract.xtab;

public class CrosstabParams {
	public static final int ALL = -1;
	public final boolean hasLabels;
	public final int startX;
	public final int startY;
	public final int startImportAt;
	
	/**
	 * configure parameters for analyzing a crosstab file.
	 */
	public CrosstabParams(int startX, int startY, boolean hasLabels) {
		// This is only checked when the JVM runs with assertions enabled.
		assert(startX > 0 && startY > 0);
		this.startX = startX;
		this.startY = startY;
		this.hasLabels = hasLabels;
		this.startImportAt = 0;
	}
}
