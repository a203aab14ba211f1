/*
 * Wraps the locale's currency NumberFormat: formatting passes straight through, while parsing,
 * when the first attempt yields null, finds the first currency-symbol character, turns it into its
 * full-width form with a shared ICU Halfwidth-Fullwidth transliterator and parses once more.
 */
package com.ibm.neo.dataimport.xtab.format;

import com.ibm.icu.text.Transliterator;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class CurrencyFormat extends NumberFormat {

	private static final long serialVersionUID = -408063593468019431L;

	private final NumberFormat currencyFormat;
	private static Transliterator widthTransliterator;
	
	public CurrencyFormat(Locale locale) {
		currencyFormat = NumberFormat.getCurrencyInstance(locale);
	}

	@Override
	public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
		return currencyFormat.format(number, toAppendTo, pos);
	}

	@Override
	public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
		return currencyFormat.format(number, toAppendTo, pos);
	}

	@Override
	public Number parse(String value) {
		return parse(value, new ParsePosition(0));
	}

	@Override
	public Number parse(String value, ParsePosition parsePosition) {
		// parseObject returns null on failure; the retry below uses a fresh ParsePosition, so only
		// this first attempt moves the caller's position.
		Number currency= (Number) currencyFormat.parseObject(value, parsePosition);
		
		if (currency == null) { // try again with the full-width version of the currency symbol
			int indexCurrency = -1;
			for (int i = 0; i < value.length(); i++) {
				char ch = value.charAt(i);
				if(Character.CURRENCY_SYMBOL == Character.getType(ch)) {
					indexCurrency = i;
					break;
				}				
			}
			if (indexCurrency >= 0) {
				createWidthTransliterator();
				char currSymbol = value.charAt(indexCurrency);
				String newCurrSymbol = widthTransliterator.transliterate(Character.toString(currSymbol));
				if (newCurrSymbol != null && newCurrSymbol.length() > 0) {
					// replace(char, char) swaps every occurrence of that symbol, not just the
					// first one found.
					value = value.replace(value.charAt(indexCurrency), newCurrSymbol.charAt(0));
					currency = (Number) currencyFormat.parseObject(value, new ParsePosition(0));
				}
			}
		}
		
		return currency;
	}

	/**
	 * Builds the static transliterator on the first fallback parse; later calls reuse it.
	 */
	private synchronized void createWidthTransliterator(){
		if(widthTransliterator == null){
			if(widthTransliterator == null){
				widthTransliterator = Transliterator.getInstance("Halfwidth-Fullwidth");
			}
		}
	}

}
