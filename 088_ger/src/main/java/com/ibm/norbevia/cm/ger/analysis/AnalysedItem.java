/*
 * Common view of one scan finding: its description, byte size and path.
 */
package com.ibm.norbevia.cm.ger.analysis;

public interface AnalysedItem {
	
	String getDescription();
	long getSize();
	String getPath();
}
