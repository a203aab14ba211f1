package com.ibm.norbevia.jmd.util;

/**
 * Interface describing an object that measures events using
 * a set of counters.
 */
public interface ICountable {
	/**
	 * Get the counters associated with this object.
	 * 
	 * @return Counters associated with this object.
	 */
	Counters getCounters();
}
