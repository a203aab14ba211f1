package com.ibm.norbevia.aurora.api.format;

/**
 * Decimal, grouping, sign and affix settings shared by the currency, number and percent formats.
 * Sizes are bytes, so each one is at most 127.
 */
public interface INumericValueFormat extends IValueFormat {
	
	byte getDecimalSize();

	byte getMinimumDecimalSize();
	
	byte getMaximumDecimalSize();

	/**
	 * The decimal and group delimiters are single chars, so a delimiter can never be longer than
	 * one character.
	 */
	char getDecimalDelimiter();

	boolean isUseGrouping();

	char getGroupDelimiter();

	/**
	 * returns the size of the grouping
	 * @return byte
	 */
	byte getGroupingSize();
	
	String getPositivePrefix();

	String getPositiveSuffix();

	/**
	 * Prefix and suffix for negative values, kept separate from the positive pair.
	 */
	String getNegativePrefix();

	String getNegativeSuffix();
	
	/**
	 * Returns one of the following values which identify whether negative values (including percentages) are to be enclosed in parentheses:
	 * <ul>
	 * <li>Y - Enclose negative numbers in parentheses</li>
	 * <li>N - Do not enclose negative numbers in parentheses</li>
	 * <li>D - Use the default parentheses suppression.</li>
	 * </ul>
	 * @return String
	 */
	String getUseParentheses();
	
	/**
	 * Minus sign character. getUseTrailingSign decides which side of the value it goes on.
	 */
	char getMinusSign();

	/**
	 * Returns one of the following values which identify whether the minus sign should be on the trailing edge of the numeric value or on the leading edge of the numeric value:
	 * <ul>
	 * <li>Y - The minus sign trails the numeric value</li>
	 * <li>N - The minus sign leads the numeric value</li>
	 * <li>D - The default minus sign placement.</li>
	 * </ul>
	 * @return String
	 */
	String getUseTrailingSign();
	
}
