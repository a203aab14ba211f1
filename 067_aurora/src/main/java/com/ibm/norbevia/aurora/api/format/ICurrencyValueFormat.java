package com.ibm.norbevia.aurora.api.format;

/**
 * Numeric format that adds a currency symbol. getUseTrailingSymbol returns one of the YES, NO or
 * DEFAULT flag strings from IValueFormat.
 */
public interface ICurrencyValueFormat extends INumericValueFormat {
	
	boolean isShowNumberOnlyInCurrencyDisplay();
	
	String getCurrencySymbol();
	
	/**
	 * Returns one of the following values which identify whether the currency sign (including minus sign)should be on the trailing 
	 * edge of the currency amount or on the leading edge of the currency amount:
	 * <ul>
	 * <li>Y - The currency sign trails the currency amount</li>
	 * <li>N - The currency sign leads the currency amount</li>
	 * <li>D - The default currency sign placement.</li>
	 * </ul>
	 * @return String
	 */
	String getUseTrailingSymbol();

}
