package com.ibm.norbevia.aurora.core.model.ICUformat;

/**
 * Each comment gives the value type that IsValidPropertyUtilities accepts for the key.
 */
public enum FormatPropertyEnum{
	SHOW_NULL_AS, /* String */
	MAXIMUM_CHARACTERS, /* Integer */
	TRUNCATION_STRING, /* String */
	WEEKDAY, /* DateTime */
	YEAR, /* DateTime */
	MONTH, /* DateTime */
	DAY, /* DateTime */
	HOUR, /* DateTime */
	MINUTE, /* DateTime */
	SECOND, /* DateTime */
	HOUR_FORMAT, /* boolean */
	DURATION_UNITS, /* List<DurationUnits> */
	DURATION_DESCRIPTOR, /* DateTime */
	SHOW_ZERO_AS, /* String */
	USE_GROUPING, /* boolean */
	DECIMAL_PLACES, /* Integer */ 
	CURRENCY_CODE, /* String */
    CURRENCY_DISPLAY /* CurrencyDisplay */
}
