/*
 * Converts between java.sql.Date and ISO date text, and shifts dates by days, months or years.
 * Every public shift overload returns null when the date or the amount is null. Otherwise it
 * narrows the amount to a long and delegates to the matching Impl method, which converts to
 * LocalDate, applies the shift and converts back. No state is kept, and every method is static.
 */
package com.ibm.norbevia.jdbc.twc.util;

import java.math.BigDecimal;
import java.sql.Date;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/*
 * Contains temporal functions used for conversions and parsing on the JDBC driver side.
 */
public abstract class TemporalFunctions {
    /**
     * The private constructor, together with abstract, blocks creating instances, so only the
     * static methods are used.
     */
    private TemporalFunctions() {        
    }

    /**
     * Parses only the ISO yyyy-MM-dd form through LocalDate.parse, so any other text throws a
     * DateTimeParseException instead of returning null.
     */
    public static Date stringToDate(String str) {
        if (null == str) {
            return null;
        }
        return Date.valueOf(LocalDate.parse(str));
    }

    /**
     * Formats with ISO_DATE, and since a LocalDate has no offset the result is plain yyyy-MM-dd,
     * the same form stringToDate reads back.
     */
    public static String dateToString(Date dt) {
        if (null == dt) {
            return null;
        }
        return dt.toLocalDate().format(DateTimeFormatter.ISO_DATE);
    }

    /**
     * Uses the system clock in the JVM default time zone, so the result near midnight depends on
     * that zone.
     */
    public static Date currentDate() {
        return Date.valueOf(LocalDate.now());
    }

    /**
     * There is no null check here, so a null date or amount throws NullPointerException; the
     * public overloads screen out nulls before calling it.
     */
    public static Date addDaysImpl(Date dt, Long daysToAdd) {
        return Date.valueOf(dt.toLocalDate().plusDays(daysToAdd));
    }

    public static Date addDays(Date dt, Integer daysToAdd) {
        if (null == dt || null == daysToAdd) {
            return null;
        }
        return addDaysImpl(dt, daysToAdd.longValue());
    }

    public static Date addDays(Date dt, Long daysToAdd) {
        if (null == dt || null == daysToAdd) {
            return null;
        }
        return addDaysImpl(dt, daysToAdd);
    }

    public static Date addDays(Date dt, BigDecimal daysToAdd) {
        if (null == dt || null == daysToAdd) {
            return null;
        }
        return addDaysImpl(dt, daysToAdd.longValue());
    }    

    /**
     * longValue truncates toward zero, so 2.9 adds two days and -1.5 subtracts one.
     */
    public static Date addDays(Date dt, Float daysToAdd) {
        if (null == dt || null == daysToAdd) {
            return null;
        }
        return addDaysImpl(dt, daysToAdd.longValue());
    }

    public static Date addDays(Date dt, Double daysToAdd) {
        if (null == dt || null == daysToAdd) {
            return null;
        }
        return addDaysImpl(dt, daysToAdd.longValue());
    }

    /**
     * plusMonths clamps to the last valid day, so the 31st plus one month lands on the 30th of a
     * 30-day month.
     */
    public static Date addMonthsImpl(Date dt, Long monthsToAdd) {
        return Date.valueOf(dt.toLocalDate().plusMonths(monthsToAdd));
    }

    public static Date addMonths(Date dt, Integer monthsToAdd) {
        if (null == dt || null == monthsToAdd) {
            return null;
        }
        return addMonthsImpl(dt, monthsToAdd.longValue());
    }

    public static Date addMonths(Date dt, Long monthsToAdd) {
        if (null == dt || null == monthsToAdd) {
            return null;
        }
        return addMonthsImpl(dt, monthsToAdd);
    }

    public static Date addMonths(Date dt, BigDecimal monthsToAdd) {
        if (null == dt || null == monthsToAdd) {
            return null;
        }
        return addMonthsImpl(dt, monthsToAdd.longValue());
    }    

    public static Date addMonths(Date dt, Float monthsToAdd) {
        if (null == dt || null == monthsToAdd) {
            return null;
        }
        return addMonthsImpl(dt, monthsToAdd.longValue());
    }

    public static Date addMonths(Date dt, Double monthsToAdd) {
        if (null == dt || null == monthsToAdd) {
            return null;
        }
        return addMonthsImpl(dt, monthsToAdd.longValue());
    }

    /**
     * plusYears clamps the same way, so a leap day plus one year becomes the 28th.
     */
    public static Date addYearsImpl(Date dt, Long yearsToAdd) {
        return Date.valueOf(dt.toLocalDate().plusYears(yearsToAdd));
    }

    public static Date addYears(Date dt, Integer yearsToAdd) {
        if (null == dt || null == yearsToAdd) {
            return null;
        }
        return addYearsImpl(dt, yearsToAdd.longValue());
    }

    public static Date addYears(Date dt, Long yearsToAdd) {
        if (null == dt || null == yearsToAdd) {
            return null;
        }
        return addYearsImpl(dt, yearsToAdd);
    }

    public static Date addYears(Date dt, BigDecimal yearsToAdd) {
        if (null == dt || null == yearsToAdd) {
            return null;
        }
        return addYearsImpl(dt, yearsToAdd.longValue());
    }    

    public static Date addYears(Date dt, Float yearsToAdd) {
        if (null == dt || null == yearsToAdd) {
            return null;
        }
        return addYearsImpl(dt, yearsToAdd.longValue());
    }

    /**
     * As in the other Double overloads, fractional years are cut, so 0.9 adds nothing and returns
     * the same date.
     */
    public static Date addYears(Date dt, Double yearsToAdd) {
        if (null == dt || null == yearsToAdd) {
            return null;
        }
        return addYearsImpl(dt, yearsToAdd.longValue());
    }
}
