// Stand-in for the job scheduler common SDK (jsmcommon): TimeUtils, dates as UTC calendars.
package com.norbevia.jsmcommon.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils
{
    public static Calendar dateToUTCJavaCalendar(Date date)
    {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTime(date);
        return c;
    }
}
