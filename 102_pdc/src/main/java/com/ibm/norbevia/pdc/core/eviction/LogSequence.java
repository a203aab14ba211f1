package com.ibm.norbevia.pdc.core.eviction;

import java.util.Iterator;

/**
 * A sequence of changes for an individual map, originating from a single transaction.
 * To calculate timing statistics from a LogSequence, a PDCClock should be used to determine the current time.
 * Every key in the map which is read/updated as a part of the changes will be included in the sequence,
 * for every single read or update.
 * <p>The map name is included to simplify application of the log from multiple maps (and for diagnostics).
 * This is particularly important when a single Evictor is supported by multiple maps.
 */
public interface LogSequence {
	/**
	 * Returns the map name this for which this log contains log elements
	 * @return name of the map the log elements pertain to
	 */
	public String getMapName();
	/**
	 * Returns a sequence of every key involved in a transaction 
	 * @return Iterator of LogElement
	 */
	public Iterator<LogElement> getAllChanges();
	
	/**
	 * Returns the number of element changes in this log
	 * @return the number of element changes
	 */
	public int size();
}
