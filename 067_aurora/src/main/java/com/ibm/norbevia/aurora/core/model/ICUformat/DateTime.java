/*
 * Styles for date and time fields; validation limits which of them each field accepts.
 */
package com.ibm.norbevia.aurora.core.model.ICUformat;

public enum DateTime {
	NUMERIC, TWO_DIGIT, NARROW, SHORT, LONG, NONE
}
