/*
 * Lists the supported calendar systems, each with the calendar type string that CalendarFactory
 * compares against a locale's calendar type to pick the constant.
 */
package com.ibm.norbevia.smd.calendar;

public enum ECalendarType {

	GREGORIAN("gregorian"),
	JAPANESE("japanese"),
	BUDHIST("buddhist"),
	TAIWAN("roc"),
	ISLAMIC_CIVIL("islamic-civil"),
	ISLAMIC("islamic"),
	HEBREW("hebrew"),
	CHINESE("chinese"),
	INDIAN("indian"),
	COPTIC("coptic"),
	ETHIOPIC("ethiopic"),
	ETHIOPIC_AMETE_ALEM("ethiopic-amete-alem"),
	ISO8601("iso8601");

	private final String mCalendarName;

	private ECalendarType(final String calendarName){
		this.mCalendarName = calendarName;
	}

	public String getCalendarName () {
		return this.mCalendarName;
	}

}
