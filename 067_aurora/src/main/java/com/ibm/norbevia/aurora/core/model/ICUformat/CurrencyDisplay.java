/*
 * Values accepted for the CURRENCY_DISPLAY format property.
 */
package com.ibm.norbevia.aurora.core.model.ICUformat;

public enum CurrencyDisplay {
	SYMBOL, CODE, NAME
}
