package com.ibm.neo.dataimport.xtab.format;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.regex.Pattern;

public class TypeDetect {
	/**
	 * Placeholders such as "-", "---", "NA", "n/a" and one to three dots mean no value.
	 */
	protected static final Pattern NO_VALUE_REGEX = Pattern.compile("-+|[nN][aA]|[nN]/[aA]|\\.|\\.\\.|\\.\\.\\.");
	/**
	 * Numbers with a leading zero, like 0831, are treated as codes and get no type.
	 */
	private static final Pattern codePattern = Pattern.compile("0[0-9]+");

	public enum eFactType {	
		BLANK, DIGITS, DOUBLE, PERCENT, CURRENCY, YEAR 
	};

	protected final CurrencyFormat currencyFormat;
	protected final NumberFormat numberFormat;
	protected final NumberFormat percentFormat;
	
	public TypeDetect(Locale locale) {
		numberFormat = new ScientificFormat(locale);
		percentFormat = NumberFormat.getPercentInstance(locale);
		currencyFormat = new CurrencyFormat(locale);
	}	

	private static boolean filter(String str) {
		return str == null || str.trim().length() == 0
				|| NO_VALUE_REGEX.matcher(str).matches();
	}
	
	
    /**
    * Utility method for removing leading, embedded and tailing white space from string
    * even the irregular white space (white space U+00A0 not matched by Pattern "\s")
    *
    * @param s the string from which to remove white space
    * @return a string that has tail, embedded and leading white space removed
    */
   	private static final Pattern PATTERN_SPACE = Pattern.compile("[\\s\\u00A0]");
   	
   	/**
   	 * Removes all whitespace, including embedded, so "1 234" becomes "1234".
   	 */
   	protected static String removeWhitespace(String s) {
		if (s == null) {
			return s;
		}
		return PATTERN_SPACE.matcher(s).replaceAll("");
	}
	
   	/**
	 * split a String entirely with whitespace characters. 
	 *
	 * @param s String to split
	 * @return array of String
	 */
	public static String[] splitWhitespace(String s) {		
		if (s == null) {
			return null;
		}
		// Limit -1 keeps trailing empty strings.
		return PATTERN_SPACE.split(s,-1);
	}
   	
   	/**
   	 * Returns null when the text is not a number or is a code; BLANK for empty or placeholder
   	 * text.
   	 */
   	public eFactType detectFact(String value) {
		value = removeWhitespace(value);
		
		eFactType result = null;			
		if (value == null || value.length() == 0 || filter(value)) {
			result = eFactType.BLANK;
		} else if (codePattern.matcher(value).matches()){
			// this looks like a code and not a number, i.e. 0831
		} else {
			// is it a percent?
			Object percent = percentFormat.parseObject(value, new ParsePosition(0));
			if (percent != null) {
				// Rewrites the value as the parsed number so the final number check sees plain
				// digits: "50%" becomes "0.5".
				value = percent.toString();
				result = eFactType.PERCENT;
			} else if (value.contains("%")) {
				value = value.replace("%", "");
				result = eFactType.PERCENT;
			}
				
			// check if it is a currency?
			if (result == null) {
				Object currency = currencyFormat.parseObject(value, new ParsePosition(0));
				if (currency != null) {
					value = currency.toString();
					result = eFactType.CURRENCY;
				} 
			}
			
			// Every non-blank value must still parse fully as a number; otherwise the percent or
			// currency result is dropped.
			ParsePosition position = new ParsePosition(0);
			Object number = numberFormat.parseObject(value, position);
			if (number == null || position.getErrorIndex() != -1 || position.getIndex() < value.length()) {
				result = null;
			} else if (result == null) {
				if (number instanceof Double) {
					result = eFactType.DOUBLE;
				} else {
					long n = 0;
					if (number instanceof Integer) {
						n = ((Integer) number).intValue();
					} else if (number instanceof Long) {
						n = (Long) number; 
					}
					// Whole numbers 1901 through 2099 count as years.
					if (1900 < n && n < 2100) {
						result = eFactType.YEAR;
					} else {
						result = eFactType.DIGITS;
					}
				} 
			} 
		}
		return result;
	}
}
