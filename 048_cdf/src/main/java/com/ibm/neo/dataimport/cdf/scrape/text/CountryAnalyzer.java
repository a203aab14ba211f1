/*
 * Scans free text for country references and reports ISO two-letter codes, ISO three-letter codes
 * and localized country names. A static initializer builds three lookup tables once from the JVM's
 * locale data: each ISO2 code to its locales, each ISO3 code to its locales, and each lowercased
 * country display name to country and display-language pairs. analyze splits each text into tokens
 * and tests every token against the tables, codes before names. All matches accumulate in one
 * Report per call, and the static tables are only read after class initialization.
 */
package com.ibm.neo.dataimport.cdf.scrape.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Basic Country code/name analyzer.
 */
public class CountryAnalyzer {
	
	/**
	 * Results of one analysis. Every field is a set, so a word or locale matched many times
	 * appears once. The getters return the live sets, not copies.
	 */
	public static final class Report {
		private final Set<String>		mISO2Countries		= new HashSet<String>( 2 );
		private final Set<String>		mISO3Countries		= new HashSet<String>( 2 );
		private final Set<String>		mCountryNames		= new HashSet<String>( 2 );
		/**
		 * Filled by every kind of match: locales found by ISO2 or ISO3 code, and country-only
		 * locales found by name.
		 */
		private final Set<Locale>		mReferencedCountries	= new HashSet<Locale>( 2 );
		private final Set<Locale>		mDisplayLanguages	= new HashSet<Locale>( 2 );
		
		
		public Report() {}
		
		
		public Set<String> getISO2Countries() { return mISO2Countries; }
		public Set<String> getISO3Countries() { return mISO3Countries; }
		public Set<String> getCountryNames() { return mCountryNames; }
		public Set<Locale> getReferencedCountries() { return mReferencedCountries; }
		public Set<Locale> getDisplayLanguages() { return mDisplayLanguages; }
		
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			
			sb
				.append( "ISO2 Countries: " )
				.append( mISO2Countries )
				.append( '\n' );
			
			sb
				.append( "ISO3 Countries: " )
				.append( mISO3Countries )
				.append( '\n' );
			
			sb
				.append( "Country Names: " )
				.append( mCountryNames )
				.append( '\n' );
			
			sb
				.append( "Referenced Countries: " )
				.append( mReferencedCountries )
				.append( '\n' );
			
			sb
				.append( "Display Languages: " )
				.append( mDisplayLanguages );
			
			
			return sb.toString();
		}
		
	}
	
	
	private static final class CountryDisplayLocalePair {
		
		private final Locale	mCountryLocale;
		private final Locale	mDisplayLocale;
		
		CountryDisplayLocalePair( Locale countryLocale, Locale displayLocale ) {
			mCountryLocale = countryLocale;
			mDisplayLocale = displayLocale;
		}
		
		
		Locale getCountryLocale() { return mCountryLocale; }
		Locale getDisplayLocale() { return mDisplayLocale; }
		
		
		@Override
		public String toString() {
			return mCountryLocale.toString() + "(" + mDisplayLocale.toString() + ")";
		}
		
	}

	
	/**
	 * Keys come from Locale.getCountry on each available locale, and locales sharing a country
	 * share one list. Lookups are exact string matches, so a lowercase token such as "fr" finds no
	 * code here.
	 */
	private static final Map<String,List<Locale>>							ISO2_COUNTRY_2_LOCALES				= new HashMap<String,List<Locale>>();
	private static final Map<String,List<Locale>>							ISO3_COUNTRY_2_LOCALES				= new HashMap<String,List<Locale>>();
	/**
	 * The same lowercased name can map to several pairs, for example when languages share a
	 * spelling. A single matched word then adds every paired country and display language.
	 */
	private static final Map<String,List<CountryDisplayLocalePair>>			COUNTRY_NAME_2_COUNTRY_DISPLAY_LOCALE	= new HashMap<String,List<CountryDisplayLocalePair>>();
	/**
	 * A token is a maximal run of characters that are neither whitespace nor \p{Punct} (ASCII
	 * punctuation). For example, "U.S.-made" yields "U", "S" and "made". Since tokens contain no
	 * spaces, only single-token names can match.
	 */
	private static final Pattern 											WORD_PATTERN					= Pattern.compile( "([^\\s\\p{Punct}]+)" );
	
	
	/**
	 * Initialize static structures (caches) for analysis.
	 */
	static {
		// Build up ISO 2 country code to locale(s) map
		// Build up ISO 3 country code to locale(s) map
		for (Locale loc : Locale.getAvailableLocales()) {
			registerISO2Country( loc.getCountry(), loc );
			registerISO3Country( loc.getISO3Country(), loc );
		}

		
		// Create a map of Country *display names* to Country Code Locales + Display Locales
		for (String countryCode : ISO2_COUNTRY_2_LOCALES.keySet()) {
			// Country-only locale (empty language), used both to render the name and as the
			// referenced country in each pair.
			Locale countryLocale = new Locale( "", countryCode );
			
			for (String lang : Locale.getISOLanguages()) {
				Locale displayLocale = new Locale( lang );
				// Each name is lowercased with its own display locale's rules.
				String localizedName = countryLocale.getDisplayCountry( displayLocale ).toLowerCase( displayLocale );
				
				
				List<CountryDisplayLocalePair> pairs = COUNTRY_NAME_2_COUNTRY_DISPLAY_LOCALE.get( localizedName );
				if (null == pairs) {
					pairs = new ArrayList<CountryDisplayLocalePair>();
					COUNTRY_NAME_2_COUNTRY_DISPLAY_LOCALE.put( localizedName, pairs );
				}
				
				pairs.add( new CountryDisplayLocalePair( countryLocale, displayLocale ) );
			}
		}
		
	}
	
	
	/**
	 * Get a list of all ISO-2 country codes.
	 * @return Set of all ISO-2 country codes.
	 */
	public static Set<String> getISO2CountryCodes() {
		return Collections.unmodifiableSet( ISO2_COUNTRY_2_LOCALES.keySet() );
	}
	
	
	/**
	 * Get a list of all ISO-3 country codes.
	 * @return Set of all ISO-3 country codes.
	 */
	public static Set<String> getISO3CountryCodes() {
		return Collections.unmodifiableSet( ISO3_COUNTRY_2_LOCALES.keySet() );
	}
	
	
	/**
	 * Simple top-level text analysis, to extract all regions and locales.
	 */
	public static Report analyze( String text ) {
		Report report = new Report();
		analyzeImpl( new String[] { text }, report );
		return report;
	}
	
	

	/**
	 * Simple top-level text analysis, to extract all regions and locales.
	 */
	public static Report analyze( String[] texts ) {
		Report report = new Report();
		analyzeImpl( texts, report );
		return report;
	}
	
	
	private static void analyzeImpl( String[] texts, Report report ) {
		for (String text : texts) {
			Matcher wordMatcher = WORD_PATTERN.matcher( text );
			while (wordMatcher.find()) {
				String word = wordMatcher.group();
				
				// Short-circuit first - check for ISO 2 country code match
				if (word.length() == 2) {
					// A two-letter token that is a known ISO2 code records the code and its
					// locales and skips the name check. An unknown two-letter token falls through
					// to the name lookup.
					List<Locale> locales = getLocalesForISO2Country( word );
					if (! locales.isEmpty()) {
						report.mISO2Countries.add( word );
						report.mReferencedCountries.addAll( locales );
						continue;
					}
					
				// Short-circuit next - check for ISO 3 country code match
				} else if (word.length() == 3) {
					// Same rule for three-letter tokens against the ISO3 table. For example, "DEU"
					// records the ISO3 code if any available locale reports it from
					// getISO3Country.
					List<Locale> locales = getLocalesForISO3Country( word );
					if (! locales.isEmpty()) {
						report.mISO3Countries.add( word );
						report.mReferencedCountries.addAll( locales );
						continue;
					}
				}
				
				
				// Check for country name match - in any locale
				List<CountryDisplayLocalePair> pairs = COUNTRY_NAME_2_COUNTRY_DISPLAY_LOCALE.get( word.toLowerCase() );
				// Any token not consumed as a code is lowercased and looked up as a display name
				// in any language. For example, "Japan" becomes "japan" and, if that key exists,
				// records the word plus every paired country and display language.
				if (null != pairs) {
					report.mCountryNames.add( word );
					for (CountryDisplayLocalePair pair : pairs) {
						report.mReferencedCountries.add(  pair.getCountryLocale() );
						report.mDisplayLanguages.add( pair.getDisplayLocale() );
					}
				}
			}			
		}
	}
	
	
	/**
	 * Returns a read-only view of the registered list, or an empty list for an unknown code. A
	 * registered list is never empty because registration always adds, so callers can test isEmpty
	 * to decide a match.
	 */
	private static List<Locale> getLocalesForISO2Country( String iso2CountryCode ) {
		List<Locale> locales = ISO2_COUNTRY_2_LOCALES.get( iso2CountryCode );
		if (null == locales) {
			return Collections.emptyList();
		}
		return Collections.unmodifiableList( locales );
	}
	

	private static List<Locale> getLocalesForISO3Country( String iso3CountryCode ) {
		List<Locale> locales = ISO3_COUNTRY_2_LOCALES.get( iso3CountryCode );
		if (null == locales) {
			return Collections.emptyList();
		}
		return Collections.unmodifiableList( locales );
	}
	
	
	/**
	 * Skips null or empty codes, so locales with no country never create an entry. Otherwise it
	 * appends the locale to the code's list, creating the list on first use.
	 */
	private static void registerISO2Country( String iso2CountryCode, Locale locale ) {
		if (null == iso2CountryCode || iso2CountryCode.length() == 0) return;
		
		List<Locale> locales = ISO2_COUNTRY_2_LOCALES.get( iso2CountryCode );
		if (null == locales) {
			locales = new ArrayList<Locale>();
			ISO2_COUNTRY_2_LOCALES.put( iso2CountryCode, locales );
		}
		
		locales.add( locale );
	}
	
	
	private static void registerISO3Country( String iso3CountryCode, Locale locale ) {
		if (null == iso3CountryCode || iso3CountryCode.length() == 0) return;
		
		List<Locale> locales = ISO3_COUNTRY_2_LOCALES.get( iso3CountryCode );
		if (null == locales) {
			locales = new ArrayList<Locale>();
			ISO3_COUNTRY_2_LOCALES.put( iso3CountryCode, locales );
		}
		
		locales.add( locale );
	}
	
}
