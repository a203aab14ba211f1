/*
 * Number format contract adding scientific-notation settings: exponent symbol, minimum exponent
 * digits, sign display.
 */
package com.ibm.norbevia.aurora.api.format;

public interface INumberValueFormat extends INumericValueFormat {

	boolean isUseScientific();

	String getExponentSymbol();
	
	byte getMinimumExponentDigits();
	
	boolean isExponentSignAlwaysShown();

}
