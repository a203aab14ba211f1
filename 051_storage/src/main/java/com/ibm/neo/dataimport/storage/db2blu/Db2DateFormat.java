/*
 * Formats date, time and timestamp values as Db2 text through shared FastDateFormat instances,
 * which are thread-safe. Each method takes the value's Calendar, converts it to a Date, and
 * formats it with the US locale. Because the formatters are built without a time zone, they render
 * the instant in the JVM's default zone, not the calendar's own zone.
 */
package com.ibm.neo.dataimport.storage.db2blu;

import com.ibm.norbevia.aurora.api.model.value.DateValue;
import com.ibm.norbevia.aurora.api.model.value.TimeValue;
import com.ibm.norbevia.aurora.api.model.value.TimestampValue;

import java.util.Locale;

import org.apache.commons.lang.time.FastDateFormat;

/**
 * Thread-safe formatting utility for Db2 dates/times/datetimes.
 */
public final class Db2DateFormat
{
    private static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd",Locale.US);
    private static final FastDateFormat TIME_FORMAT = FastDateFormat.getInstance("HH:mm:ss",Locale.US);
    /**
     * Timestamps always carry exactly three fractional digits, meaning milliseconds, after a space
     * separator.
     */
    private static final FastDateFormat TIMESTAMP_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss.SSS",Locale.US);

    
    private Db2DateFormat() {}
    
    public static String formatDate(DateValue date)
    {
        return DATE_FORMAT.format(date.getCalendar().getTime());
    }
    
    public static String formatTime(TimeValue time)
    {
        return TIME_FORMAT.format(time.getCalendar().getTime());
    }
    
    public static String formatTimestamp(TimestampValue timestamp)
    {
        return TIMESTAMP_FORMAT.format(timestamp.getCalendar().getTime());
    }
}
