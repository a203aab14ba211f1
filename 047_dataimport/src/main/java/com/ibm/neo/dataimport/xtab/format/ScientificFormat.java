/*
 * Wraps the locale's plain number format; parse accepts a result only when the whole text is
 * consumed without error, otherwise it drops the '+' after the first "e" or "E" and parses again,
 * so "1.5E+3" is retried as "1.5E3".
 */
package com.ibm.neo.dataimport.xtab.format;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class ScientificFormat extends NumberFormat {

	private static final long serialVersionUID = 3559830818851340046L;

	private final NumberFormat numberFormat;
	
	public ScientificFormat(Locale locale) {
		numberFormat = NumberFormat.getNumberInstance(locale);
	}

	@Override
	public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
		return numberFormat.format(number, toAppendTo, pos);
	}

	@Override
	public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
		return numberFormat.format(number, toAppendTo, pos);
	}
	
	@Override
	public Number parse(String source, ParsePosition position) {
		int startIndex = position.getIndex();
		Number number = numberFormat.parse(source, position);
		// For "12abc" parsing stops at index 2, so the retry path below is taken.
		if (position.getErrorIndex() == -1 && position.getIndex() == source.length()) {
			return number;
		}
		
		String orgSource = source;
		
		// the parse is failing, the text could be scientific notation instead...
		int idx = source.toLowerCase().indexOf("e+");
		if (idx >= 0) {
			// remove the '+'
			source = source.substring(0, idx + 1) + source.substring(idx + 2);
			// Restarts where the caller asked, not where the failed attempt stopped.
			position.setIndex(startIndex);
			number = numberFormat.parse(source, position);
			// The shortened text is one character shorter, so the index is set to the caller's
			// length to report full consumption.
			if(position.getIndex() == source.length()){
				//return what we've been passed in originally
				position.setIndex(orgSource.length());
			}
		}
		
		// Without "e+" the first attempt's result and position are returned unchanged.
		return number;
	}
}
