package com.ibm.norbevia.pdc.core.eviction;

/**
 * Specifies a specific trigger for when an eviction should occur.
 */
public enum EvictionTriggers {
	/**
	 * Indicates that the safe threshold value for memory usage in the JVM is exceeded 
	 */
	EVICTIONTRIGGER_MEMORY_USAGE_THRESHOLD,
}
