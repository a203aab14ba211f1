/*
 * Detects currencies in text by ISO code and by currency symbol, using ICU data. A static
 * initializer gathers every currency of the ICU-available locales, each locale's currency format
 * pattern, and every currency's symbol as rendered in every locale. analyze first finds ISO codes
 * by substring search, then takes one symbol present in the text. It guesses whether that symbol
 * sits before or after the amount, and keeps the display locales whose format puts the currency
 * sign on the same side.
 */
package com.ibm.neo.dataimport.cdf.scrape.text;

import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.util.Currency;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Basic currency code/symbol analyzer.
 */
public class CurrencyAnalyzer {
	
	public static final class Report {
		private final Set<String>		mISOCurrencies			= new HashSet<String>( 2 );
		private final Set<String>		mCurrencySymbols		= new HashSet<String>( 2 );
		/**
		 * Filled from ISO code hits; symbol candidates are added only when no ISO code was found.
		 */
		private final Set<Currency>		mPotentialCurrencies	= new HashSet<Currency>( 2 );
		private final Set<Locale>		mDisplayLocales			= new HashSet<Locale>( 2 );
		
		
		public Report() {}
		
		
		public Set<String> getISOCurrencies() { return mISOCurrencies; }
		public Set<String> getCurrencySymbols() { return mCurrencySymbols; }
		public Set<Currency> getPotentialCurrencies() { return mPotentialCurrencies; }
		public Set<Locale> getDisplayLocales() { return mDisplayLocales; }
		
		
		@Override
		public String toString() {
			return ToStringBuilder.reflectionToString( this, ToStringStyle.MULTI_LINE_STYLE );
		}
		
	}
	
	
	private static final class CurrencySymbolInfo {
		
		private final Set<Currency>	mCurrencies		= new HashSet<Currency>( 2 );
		private final Set<Locale>	mDisplayLocales	= new HashSet<Locale>( 2 );
		
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			
			sb.append( "Currencies: " ).append( mCurrencies ).append( '\n' );
			sb.append( "Display Locales: " ).append( mDisplayLocales );
			
			return sb.toString();
		}
		
	}
	
	
	private static final Set<Currency>						ALL_CURRENCIES			= new HashSet<Currency>();
	/**
	 * Pattern strings only for locales whose currency format is an ICU DecimalFormat. Locales
	 * missing here are skipped during side matching.
	 */
	private static final Map<Locale,String>					CURRENCY_FORMAT_PATTERNS	= new HashMap<Locale,String>();
	/**
	 * A symbol shared by several currencies or locales collects them all in one entry. Empty or
	 * null symbols are never keys.
	 */
	private static final Map<String,CurrencySymbolInfo>		CURRENCY_SYMBOL_2_INFO		= new HashMap<String,CurrencySymbolInfo>();
	
	
	static {
		Locale[] allLocales = Currency.getAvailableLocales();
		for (Locale loc : allLocales) {
			Currency cur = Currency.getInstance( loc );
			if (null != cur) {
				ALL_CURRENCIES.add( cur );
				
				NumberFormat curFormat = NumberFormat.getCurrencyInstance( loc );
				if (curFormat instanceof DecimalFormat) {
					CURRENCY_FORMAT_PATTERNS.put( loc, ((DecimalFormat) curFormat).toPattern() );
				}
			}
		}
		
		for (Currency cur : ALL_CURRENCIES) {
			for (Locale loc : allLocales) {
				String curSymbol = cur.getSymbol( loc );
				if (null == curSymbol || curSymbol.isEmpty()) continue;
				
				CurrencySymbolInfo info = CURRENCY_SYMBOL_2_INFO.get( curSymbol );
				if (null == info) {
					info = new CurrencySymbolInfo();
					CURRENCY_SYMBOL_2_INFO.put( curSymbol, info );
				}
				
				info.mCurrencies.add( cur );
				info.mDisplayLocales.add( loc );
			}
		}
	}
	
	
	/**
	 * Simple top-level text analysis, to extract all currencies and display locales.
	 */
	public static Report analyze( String text ) {
		Report report = new Report();
		
		for (Currency cur : ALL_CURRENCIES) {
			// Plain case-sensitive substring test, so a code also matches inside a longer word.
			if (text.contains( cur.getCurrencyCode() )) {
				report.mISOCurrencies.add( cur.getCurrencyCode() );
				report.mPotentialCurrencies.add( cur );
			}
		}
		
		for (Map.Entry<String,CurrencySymbolInfo> e : CURRENCY_SYMBOL_2_INFO.entrySet()) {
			String curSymbol = e.getKey();
			CurrencySymbolInfo info = e.getValue();
			
			
			int pos = text.indexOf( curSymbol );
			if (pos == -1) continue;
			// The symbol counts as a prefix when its first occurrence lies in the first half of
			// the text. For "$12.50" (length 6), pos 0 < 3 gives prefix. For "12,50 €" (length 7),
			// pos 6 is not < 3, giving suffix.
			boolean isPrefix = (pos < text.length() / 2);

			
			report.mCurrencySymbols.add( curSymbol );
			
			// If the report doesn't already have a set of ISO currencies, add all the possible candidates for the current symbol
			// Otherwise, just go with the ISO currencies
			if (report.mISOCurrencies.isEmpty()) {
				// With no ISO codes found, the symbol alone supplies the candidate currencies,
				// possibly several for a shared symbol.
				for (Currency cur : info.mCurrencies) {
					report.mPotentialCurrencies.add( cur );
				}
			}
				
			
			// Keep locales whose format places the currency sign (U+00A4) on the same side as the found symbol
			for (Locale loc : info.mDisplayLocales) {
				String pattern = CURRENCY_FORMAT_PATTERNS.get( loc );
				if (null == pattern) continue;
				
				
				// Compares the side of ¤ in the locale pattern with the side of the found symbol.
				// For example, in "¤#,##0.00" the ¤ sits at index 0, which is less than half the
				// pattern length, so it is prefix. A pattern without ¤ gives indexOf -1, which
				// also counts as prefix.
				if (isPrefix == (pattern.indexOf( 0x00a4 ) < pattern.length() / 2)) {
					report.mDisplayLocales.add( loc );
				}
			}

			
			// Only the first symbol found in the map's iteration order is used. That is not
			// necessarily the earliest symbol in the text.
			break;		// Assume only one currency symbol is used at a time.
		}

		return report;
	}


}
