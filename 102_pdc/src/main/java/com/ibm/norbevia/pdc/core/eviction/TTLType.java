/*
 * Selects which entry timestamp time-to-live counts from, or NONE.
 */
package com.ibm.norbevia.pdc.core.eviction;

public enum TTLType {
	CREATION_TIME, LAST_ACCESS_TIME, LAST_UPDATE_TIME, NONE
}
