/*
 * Builds reverse indexes, once per calendar type, from lower-cased quarter, month and weekday
 * names in every ICU locale to the positions those names hold in ICU's symbol arrays. getInstance
 * caches one library per type. The constructor fills the three maps from all available locales and
 * all context and width variants, and the lookup methods afterwards only read them.
 * DetectSortOrder, for example, uses this to turn a name such as "Tue" into its array index.
 */
package com.ibm.norbevia.smd.calendar;

import com.ibm.icu.text.DateFormatSymbols;
import com.ibm.icu.util.Calendar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DateSymbolLibrary {


	/**
	 * One occurrence of a name: the locale whose symbols contain it and the name's index in the
	 * symbol array, e.g. 0 for January or 1 for Sunday in the weekday array.
	 */
	public static final class LocaleIndexPair {

		private final Locale mLocale;
		private final int mIndex;


		LocaleIndexPair(final Locale locale, final int index) {
			this.mLocale = locale;
			this.mIndex = index;
		}


		public Locale getLocale() {
			return mLocale;
		}


		public int getIndex() {
			return mIndex;
		}

		public String toString() {
			return "[locale="+this.mLocale+",index="+this.mIndex+"]";
		}

		public boolean equals(Object o) {
			if (this == o) {	return true;}
			if (!(o instanceof LocaleIndexPair)) { return false; }

			final LocaleIndexPair other = (LocaleIndexPair) o;

			return this.mLocale.equals(other.mLocale) && this.mIndex == other.mIndex;
		}

		public int hashCode() {
				return this.mLocale.hashCode()+this.mIndex;
		}

	}


	private static final ConcurrentHashMap<ECalendarType, DateSymbolLibrary> CAL_TYPE_2_LIB = new ConcurrentHashMap<ECalendarType, DateSymbolLibrary>();


	/**
	 * Builds the library lazily; if two threads race, putIfAbsent keeps whichever instance was
	 * stored first and the other is discarded, so all callers for a type share one object.
	 */
	public static DateSymbolLibrary getInstance ( final ECalendarType calendarType ) {
		DateSymbolLibrary lib = CAL_TYPE_2_LIB.get(calendarType);

		if ( null==lib ) {
			lib = new DateSymbolLibrary(calendarType);

			final DateSymbolLibrary oldLib = CAL_TYPE_2_LIB.putIfAbsent(calendarType, lib);
			if ( null!=oldLib ) {
				lib = oldLib;
			}
		}

		return lib;
	}


	/**
	 * Keyed by lower-cased name; the initial capacities only size the maps, which grow as names
	 * from all locales are added.
	 */
	private final HashMap<String,List<LocaleIndexPair>> QUARTER_2_PAIR = new HashMap<String, List<LocaleIndexPair>>( 4 );
	private final HashMap<String,List<LocaleIndexPair>> MONTH_2_PAIR   = new HashMap<String, List<LocaleIndexPair>>( 13);
	private final HashMap<String,List<LocaleIndexPair>> WEEKDAY_2_PAIR = new HashMap<String, List<LocaleIndexPair>>( 7 );

	private DateSymbolLibrary ( final ECalendarType calendarType ) {
		Calendar cal = CalendarFactory.getInstance( calendarType );

		for ( final Locale loc : DateFormatSymbols.getAvailableLocales()) {
			final DateFormatSymbols symbols = new DateFormatSymbols(cal, loc);

			// Every context and width goes into the same map, so "Jan" (abbreviated) and "January"
			// (wide) both point to index 0, and a name shared by several variants is stored once
			// per locale.
			registerSymbols(QUARTER_2_PAIR, loc, symbols.getQuarters(DateFormatSymbols.STANDALONE, DateFormatSymbols.ABBREVIATED));
			registerSymbols(QUARTER_2_PAIR, loc, symbols.getQuarters(DateFormatSymbols.STANDALONE, DateFormatSymbols.WIDE));
			registerSymbols(QUARTER_2_PAIR, loc, symbols.getQuarters(DateFormatSymbols.FORMAT,      DateFormatSymbols.ABBREVIATED));
			registerSymbols(QUARTER_2_PAIR, loc, symbols.getQuarters(DateFormatSymbols.FORMAT,      DateFormatSymbols.WIDE));

			registerSymbols(MONTH_2_PAIR,   loc, symbols.getMonths  (DateFormatSymbols.STANDALONE, DateFormatSymbols.ABBREVIATED));
			registerSymbols(MONTH_2_PAIR,   loc, symbols.getMonths  (DateFormatSymbols.STANDALONE, DateFormatSymbols.NARROW));
			registerSymbols(MONTH_2_PAIR,   loc, symbols.getMonths  (DateFormatSymbols.STANDALONE, DateFormatSymbols.WIDE));
			registerSymbols(MONTH_2_PAIR,   loc, symbols.getMonths  (DateFormatSymbols.FORMAT,      DateFormatSymbols.ABBREVIATED));
			registerSymbols(MONTH_2_PAIR,   loc, symbols.getMonths  (DateFormatSymbols.FORMAT,      DateFormatSymbols.NARROW));
			registerSymbols(MONTH_2_PAIR,   loc, symbols.getMonths  (DateFormatSymbols.FORMAT,      DateFormatSymbols.WIDE));

			registerSymbols(WEEKDAY_2_PAIR, loc, symbols.getWeekdays(DateFormatSymbols.STANDALONE, DateFormatSymbols.ABBREVIATED));
			registerSymbols(WEEKDAY_2_PAIR, loc, symbols.getWeekdays(DateFormatSymbols.STANDALONE, DateFormatSymbols.NARROW));
			registerSymbols(WEEKDAY_2_PAIR, loc, symbols.getWeekdays(DateFormatSymbols.STANDALONE, DateFormatSymbols.WIDE));
			registerSymbols(WEEKDAY_2_PAIR, loc, symbols.getWeekdays(DateFormatSymbols.FORMAT,      DateFormatSymbols.ABBREVIATED));
			registerSymbols(WEEKDAY_2_PAIR, loc, symbols.getWeekdays(DateFormatSymbols.FORMAT,      DateFormatSymbols.NARROW));
			registerSymbols(WEEKDAY_2_PAIR, loc, symbols.getWeekdays(DateFormatSymbols.FORMAT,      DateFormatSymbols.WIDE));
		}
	}


	public List<LocaleIndexPair> lookupMonth(final String month){
		final List<LocaleIndexPair> pairs = MONTH_2_PAIR.get(normalize(month));

		if ( null==pairs ) {
			// An unknown month yields an empty list, whereas lookupQuarter and lookupWeekday
			// return null; DetectSortOrder checks for both.
			return Collections.emptyList();
		}

		// Wrapped read-only because this is the live list held in the map.
		return Collections.unmodifiableList(pairs);
	}





	public List<LocaleIndexPair> lookupQuarter(final String quarter){
		final List<LocaleIndexPair> pairs = QUARTER_2_PAIR.get(normalize(quarter));

		if ( null==pairs ) {
			return null;
		}

		return Collections.unmodifiableList(pairs);
	}



	public List<LocaleIndexPair> lookupWeekday(final String weekday){
		final List<LocaleIndexPair> pairs = WEEKDAY_2_PAIR.get(normalize(weekday));

		if ( null==pairs ) {
			return null;
		}

		return Collections.unmodifiableList(pairs);
	}


	private static void registerSymbols(final Map<String,List<LocaleIndexPair>> name2Pair, final Locale locale, final String[] values) {
		for ( int i = 0; i < values.length; ++i ) {
			// Skips null and empty slots, such as the unused slot 0 of the weekday array, and
			// names made only of digits, e.g. a narrow month "1", which would match numbers rather
			// than names.
			if ( null!=values[i] && values[i].length() > 0 && containsNonDigits(values[i])) {


				final String normalizedValue = normalize(values[i]);

				List<LocaleIndexPair> list = name2Pair.get(normalizedValue);

				if ( null==list ) {
					list = new ArrayList<DateSymbolLibrary.LocaleIndexPair>(3);
					name2Pair.put(normalizedValue, list);
				}

				final LocaleIndexPair pair = new LocaleIndexPair(locale, i);

				// A linear scan of the short list prevents a duplicate when a locale repeats a
				// name across widths or contexts.
				if ( !list.contains(pair)) {
					list.add(pair);
				}
			}
		}
	}

	private static boolean containsNonDigits(final String string) {
		int i = 0;
		while ( i < string.length()) {
			// Walks by code point so supplementary-plane digits are tested as whole characters.
			final int cp = Character.codePointAt(string, i);

			if ( !Character.isDigit(cp) ) {
				return true;
			}
			i += Character.charCount(cp);
		}

		return false;
	}


	private static String normalize(final String string) {
		// Locale.US makes lowercasing independent of the default locale: "JANUARY" becomes
		// "january" even under a Turkish default, where "I" would lower to a dotless i.
		return string.toLowerCase(Locale.US);
	}
}
