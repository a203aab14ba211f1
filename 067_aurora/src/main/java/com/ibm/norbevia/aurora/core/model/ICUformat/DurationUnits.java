/*
 * Units that a DURATION_UNITS list may hold; validation checks every element against them.
 */
package com.ibm.norbevia.aurora.core.model.ICUformat;

public enum DurationUnits {
	YEARS, MONTHS, DAYS, HOURS, MINUTES, SECONDS
};
