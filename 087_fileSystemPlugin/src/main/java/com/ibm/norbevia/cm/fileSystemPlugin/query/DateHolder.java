package com.ibm.norbevia.cm.fileSystemPlugin.query;

import java.util.Calendar;

/**
 * Holds a year with an optional month and day; a field set to IGNORED_FIELD is treated as matching
 * anything once the higher fields are equal.
 */
class DateHolder
{
    /**
     * Sentinel for an unset month or day; it must not be a value Calendar can return for those
     * fields.
     */
    private static final int IGNORED_FIELD = -1;

    private final int year, month, day;

    DateHolder(int year, int month, int day)
    {
        this.year = year;
        // Compared directly with Calendar.MONTH, so the month must be zero based (January is 0),
        // not 1 to 12.
        this.month = month;
        this.day = day;
    }

    DateHolder(int year, int month)
    {
        this(year, month, IGNORED_FIELD);
    }

    DateHolder(int year)
    {
        this(year, IGNORED_FIELD, IGNORED_FIELD);
    }

    int getYear()
    {
        return year;
    }

    int getMonth()
    {
        return month;
    }

    int getDay()
    {
        return day;
    }

    /**
     * True when this date is on or after the calendar's date, counting only fields that are set;
     * DateHolder(2020) gives true for any day in 2020.
     */
    boolean isGreaterThanOrEqualsTo(Calendar date)
    {
        // Note that we are ignoring the timezone of the date we are
        // comparing, since we only consider/care about the year/month/date
        // values.

        // Compare year
        if(year < date.get(Calendar.YEAR))
        {
            return false;
        }
        else if (year > date.get(Calendar.YEAR))
        {
            return true;
        }
        // If we are this far, then both the date we are comparing and
        // "this" date have the same year...

        if (month == IGNORED_FIELD)
        {
            // There is no month for the date we are comparing, so there
            // cannot be a day associated to when it was created. We have
            // no more logic to check, so return true.
            return true;
        }
        // Compare months
        if(month < date.get(Calendar.MONTH))
        {
            return false;
        }
        else if (month > date.get(Calendar.MONTH))
        {
            return true;
        }
        // If we are this far, then both the date we are comparing and
        // "this" date have the same month...

        if (day == IGNORED_FIELD)
        {
            // There is no day for the date we are comparing, so there is
            // no more logic to check. Return true.
            return true;
        }
        // Compare days...
        if (day < date.get(Calendar.DATE))
        {
            return false;
        }

        // Ok we can finally take the risk and say it's true
        return true;
    }

    /**
     * True when this date is on or before the calendar's date, counting only fields that are set;
     * with the same year and no month it always returns true.
     */
    boolean isLessThanOrEqualsTo(Calendar date)
    {
        // Note that we are ignoring the timezone of the date we are
        // comparing, since we only consider/care about the year/month/date
        // values.

        // Compare year
        if(year > date.get(Calendar.YEAR))
        {
            return false;
        }
        else if (year < date.get(Calendar.YEAR))
        {
            return true;
        }
        // If we are this far, then both the date we are comparing and
        // "this" date have the same year...

        if (month == IGNORED_FIELD)
        {
            // There is no month for the date we are comparing, so there
            // cannot be a day associated to when it was created. We have
            // no more logic to check, so return true.
            return true;
        }
        // Compare months
        if(month > date.get(Calendar.MONTH))
        {
            return false;
        }
        else if (month < date.get(Calendar.MONTH))
        {
            return true;
        }
        // If we are this far, then both the date we are comparing and
        // "this" date have the same month...

        if (day == IGNORED_FIELD)
        {
            // There is no day for the date we are comparing, so there is
            // no more logic to check. Return true.
            return true;
        }
        // Compare days...
        if (day > date.get(Calendar.DATE))
        {
            return false;
        }

        // Ok we can finally take the risk and say it's true
        return true;
    }
}
