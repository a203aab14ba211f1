/*
 * Names each value format kind; three constants share their interface's name.
 */
package com.ibm.norbevia.aurora.api.format;

public enum IValueFormatCategory {

	ICurrencyValueFormat,
	INumberValueFormat,
	IPercentValueFormat,
	NullValueFormat,
	
};
