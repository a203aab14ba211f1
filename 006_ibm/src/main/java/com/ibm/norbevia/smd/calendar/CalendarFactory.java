/*
 * Keeps one preconfigured ICU calendar per ECalendarType in a static map and hands out clones, so
 * callers can change fields without touching the shared template. A locale's calendar type string
 * is matched against the enum's calendar names, and unknown names fall back to ISO 8601.
 */
package com.ibm.norbevia.smd.calendar;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.EthiopicCalendar;
import com.ibm.icu.util.IslamicCalendar;
import com.ibm.icu.util.ULocale;

import java.util.EnumMap;

public class CalendarFactory {


	/**
	 * Filled once in the static block with all thirteen enum constants, so getInstance finds a
	 * template for any non-null type.
	 */
	private static final EnumMap<ECalendarType, Calendar> TEMPLATES = new EnumMap<ECalendarType, Calendar>(ECalendarType.class);
	static {
		TEMPLATES.put(ECalendarType.BUDHIST,
				new com.ibm.icu.util.BuddhistCalendar());
		TEMPLATES
				.put(ECalendarType.CHINESE, new com.ibm.icu.util.ChineseCalendar());
		TEMPLATES.put(ECalendarType.COPTIC,
				new com.ibm.icu.util.CopticCalendar());
		TEMPLATES.put(ECalendarType.ETHIOPIC,
				new com.ibm.icu.util.EthiopicCalendar());
		TEMPLATES.put(ECalendarType.ETHIOPIC_AMETE_ALEM,
				new com.ibm.icu.util.EthiopicCalendar());
		TEMPLATES.put(ECalendarType.GREGORIAN,
				new com.ibm.icu.util.GregorianCalendar());
		TEMPLATES.put(ECalendarType.HEBREW,
				new com.ibm.icu.util.HebrewCalendar());
		TEMPLATES.put(ECalendarType.INDIAN,
				new com.ibm.icu.util.IndianCalendar());
		TEMPLATES.put(ECalendarType.ISLAMIC,
				new com.ibm.icu.util.IslamicCalendar());
		TEMPLATES.put(ECalendarType.ISLAMIC_CIVIL,
				new com.ibm.icu.util.IslamicCalendar());
		TEMPLATES.put(ECalendarType.ISO8601,
				new com.ibm.icu.util.GregorianCalendar());
		TEMPLATES.put(ECalendarType.JAPANESE,
				new com.ibm.icu.util.JapaneseCalendar());
		TEMPLATES.put(ECalendarType.TAIWAN, new com.ibm.icu.util.TaiwanCalendar());

		((EthiopicCalendar) TEMPLATES.get(ECalendarType.ETHIOPIC_AMETE_ALEM))
				.setAmeteAlemEra(true);
		((IslamicCalendar) TEMPLATES.get(ECalendarType.ISLAMIC)).setCivil(false);

		// Monday-first weeks with at least four days in week one give ISO 8601 week numbering,
		// where week 1 holds the year's first Thursday.
		TEMPLATES.get(ECalendarType.ISO8601).setFirstDayOfWeek(Calendar.MONDAY);
		TEMPLATES.get(ECalendarType.ISO8601).setMinimalDaysInFirstWeek(4);
	}

	// Falls back to ISO 8601 when the locale's calendar type is not known
	public static ECalendarType getCalendarTypeForLocale(ULocale locale) {
		String calType = com.ibm.icu.impl.CalendarUtil.getCalendarType(locale);
		
		for (ECalendarType t : ECalendarType.values() ) {
			if ( t.getCalendarName().equals(calType) ) {
				return t;
			}
		}
		return ECalendarType.ISO8601;
	}


	public static Calendar getInstance(ECalendarType type) {
		// Cloning leaves the template untouched; a null type finds no template and fails with a
		// NullPointerException.
		return (Calendar) TEMPLATES.get(type).clone();
	}

}
