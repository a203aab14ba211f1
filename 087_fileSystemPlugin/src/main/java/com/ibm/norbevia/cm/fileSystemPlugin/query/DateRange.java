package com.ibm.norbevia.cm.fileSystemPlugin.query;

import java.util.Calendar;

/**
 * A range of dates, both ends included; a null end leaves that side open. A DateHolder with only
 * a year, or a year and a month, is in range when that year or month overlaps it.
 */
class DateRange
{
    private final Calendar start;
    private final Calendar end;

    DateRange(Calendar start, Calendar end)
    {
        this.start = start;
        this.end = end;
    }

    boolean isInRange(DateHolder date)
    {
        // A null end skips its check, so with both ends null every date is in range.
        return (start == null || date.isGreaterThanOrEqualsTo(start))
            && (end == null || date.isLessThanOrEqualsTo(end));
    }
}
