package com.ibm.norbevia.aurora.api.format;

/**
 * Percent format. getPercentScale is a power of ten; for example, a scale of 2 turns 0.25 into 25.
 */
public interface IPercentValueFormat extends INumericValueFormat {

	/**
	 * Symbol whose placement is given by getTrailingPercent.
	 */
	String getPercentSymbol();

	int getPercentScale(); // moves the decimal point to the right, so a value of 2 multiplies value by Math.pow(10,2)

	/**
	 * Returns one of the following values which identify whether the percent symbol should be on the trailing edge of the numeric value or on the leading edge of the numeric value:
	 * <ul>
	 * <li>Y - The percent symbol trails the numeric value</li>
	 * <li>N - The percent symbol leads the numeric value</li>
	 * <li>D - The default symbol placement.</li>
	 * </ul>
	 * @return String
	 */
	String getTrailingPercent();
}
