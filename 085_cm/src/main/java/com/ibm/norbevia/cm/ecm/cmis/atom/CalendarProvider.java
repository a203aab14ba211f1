/*
 * Supplies calendars set to UTC through a shared singleton instance.
 */
package com.ibm.norbevia.cm.ecm.cmis.atom;

import java.util.Calendar;
import java.util.TimeZone;

class CalendarProvider
{
    private static final CalendarProvider INSTANCE = new CalendarProvider();

    Calendar getCalender()
    {
        // Returns a new calendar on each call, holding the current time in UTC.
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }

    static CalendarProvider getInstance()
    {
        return INSTANCE;
    }
}
