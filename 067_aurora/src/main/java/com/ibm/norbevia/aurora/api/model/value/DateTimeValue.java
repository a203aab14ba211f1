/*
 * Holds a date-time in a private ICU GregorianCalendar set up with ISO 8601 week rules (weeks
 * start on Monday, and the first week of a year has at least four days), next to a NULL/OK/ERROR
 * status kept by ValueBase. The Date and Calendar constructors and every set overload end in
 * set(Date, TimeZone, ValueStatus), which subclasses may override to narrow the value. Numeric
 * conversions, comparison and hashing all use the epoch millisecond count. Binary encoding writes
 * the zone offset at the instant and then the millis, and decoding rebuilds a fixed-offset zone
 * through a cache shared by offset.
 */
package com.ibm.norbevia.aurora.api.model.value;

import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.SimpleTimeZone;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Class DateTimeValue.
 * <P>
 * Represents a date-time.
 */

public abstract class DateTimeValue extends ValueBase {

    /**
     * Captured once when the class loads, so later changes to the JVM default zone do not reach
     * it.
     */
    public static final TimeZone TIMEZONE_DEFAULT = TimeZone.getDefault();

    protected static final ULocale EN_US = new ULocale("en_US");

    public static final TimeZone TIMEZONE_UTC = TimeZone.getTimeZone("UTC");

    /**
     * One million, since a millisecond is 1,000,000 nanoseconds.
     */
    public static final int NANOSECONDS_PER_MILLISECOND = 1000 * 1000;

    public static final int MILLISECONDS_PER_SECOND = 1000;

    public static final int SECONDS_PER_MINUTE = 60;

    public static final int MINUTES_PER_HOUR = 60;

    public static final int HOURS_PER_DAY = 24;

    public static final int DAYS_PER_WEEK = 7;

    public static final int MILLISECONDS_PER_MINUTE = MILLISECONDS_PER_SECOND * SECONDS_PER_MINUTE;

    public static final int MILLISECONDS_PER_HOUR = MINUTES_PER_HOUR * MILLISECONDS_PER_MINUTE;

    /**
     * 86,400,000, which still fits in an int.
     */
    public static final int MILLISECONDS_PER_DAY = HOURS_PER_DAY * MILLISECONDS_PER_HOUR;

    public static final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * MINUTES_PER_HOUR;

    public static final int SECONDS_PER_DAY = HOURS_PER_DAY * SECONDS_PER_HOUR;

    public static final int MINUTES_PER_DAY = HOURS_PER_DAY * MINUTES_PER_HOUR;

    public static final int MONTHS_PER_YEAR = 12;

    public static final int NUMBER_OF_DAYS_IN_FIRST_ISO_WEEK = 4;

    /**
     * Equals Calendar.MONDAY in ICU, where Sunday is 1.
     */
    public static final int ISO_FIRST_DAY_OF_WEEK = 2;

    /**
     * Used by dayOfWeek to shift Sunday-first numbering to Monday-first numbering.
     */
    public static final int ISO_DOW_CONVERSION_FACTOR = 5;

    /**
     * Shared template that is never handed out: callers only get clones, so no value can change
     * the week rules another value sees.
     */
    private static final GregorianCalendar ISO_8601_CALENDAR = new GregorianCalendar();

    /**
     * Nine is the longest fractional-second group RX_TIME accepts and the highest index of ZEROS.
     */
    protected static final int PRECISION = 9;

    private static final String GMT = "GMT";

    /**
     * Filled lazily by getTimeZoneFromRawOffset, keyed by the offset in milliseconds.
     */
    private static final ConcurrentHashMap<Integer, TimeZone> TIMEZONE_BY_OFFSET_CACHE;

    static {
        ISO_8601_CALENDAR.setFirstDayOfWeek(ISO_FIRST_DAY_OF_WEEK);
        ISO_8601_CALENDAR.setMinimalDaysInFirstWeek(NUMBER_OF_DAYS_IN_FIRST_ISO_WEEK);
        // Clearing after the week rules are set leaves the template with no field values, so each
        // clone starts unset and not at the moment of class loading.
        ISO_8601_CALENDAR.clear();
        TIMEZONE_BY_OFFSET_CACHE = new ConcurrentHashMap<>();
    }

    /**
     * Each value gets its own copy, in the zone the template was built with.
     */
    public static GregorianCalendar getISO8601Calendar() {
        return (GregorianCalendar) ISO_8601_CALENDAR.clone();
    }

    /**
     * The zone is replaced on the clone only, never on the shared template.
     */
    public static GregorianCalendar getISO8601Calendar(TimeZone tz) {
        final GregorianCalendar cal = (GregorianCalendar) ISO_8601_CALENDAR.clone();
        cal.setTimeZone(tz);
        return cal;
    }

    /**
     * Starts as NULL with an empty calendar.
     */
    public DateTimeValue() {
        mCal = getISO8601Calendar();
        setStatus(ValueStatus.NULL);
    }

    public DateTimeValue(final TimeZone tz) {
        mCal = getISO8601Calendar(tz);
        setStatus(ValueStatus.NULL);
    }

    public DateTimeValue(final Date dt) {
        // The calendar must exist before set runs, because set clears it and writes into it.
        mCal = getISO8601Calendar();
        set(dt);
    }

    public DateTimeValue(final Date dt, final TimeZone tz) {
        // Starts in the template zone, which set replaces whenever tz is non-null.
        mCal = getISO8601Calendar();
        set(dt, tz);
    }

    public DateTimeValue(final Calendar cal) {
        mCal = getISO8601Calendar();
        set(cal);
    }

    /**
     * Returns the live calendar, so changing it through this reference changes this value.
     */
    public Calendar getCalendar() {
        return mCal;
    }

    public int getYear() {
        return mCal.get(Calendar.YEAR);
    }

    public int getMonth() {
        // ICU months run from 0 to 11; adding 1 turns January's 0 into 1.
        return (mCal.get(Calendar.MONTH) + 1);
    }

    public int getDay() {

        // Note: Returns the day of the month; DayOfMonth.

        return mCal.get(Calendar.DATE);
    }

    public int getHour() {
        return mCal.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return mCal.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return mCal.get(Calendar.SECOND);
    }

    public int getMillisecond() {
        return mCal.get(Calendar.MILLISECOND);
    }

    public long getTimeInMillis() {
        return mCal.getTimeInMillis();
    }

    public TimeZone getTimeZone() {
        return mCal.getTimeZone();
    }

    public boolean useDaylight() {
        return mCal.getTimeZone().useDaylightTime();

    }

    /**
     * Adds the DST offset to the raw zone offset and divides by 3,600,000 with truncation toward
     * zero, e.g. raw -18,000,000 plus DST 3,600,000 gives -4, and -19,800,000 (-5:30) gives -5.
     */
    public int getTimeZoneHour() {
        int dstOffset = 0;
        if (useDaylight()) {
            dstOffset = mCal.get(Calendar.DST_OFFSET);
        }
        return ((mCal.get(Calendar.ZONE_OFFSET) + dstOffset) / (SECONDS_PER_HOUR * MILLISECONDS_PER_SECOND));
    }

    /**
     * Uses only the raw offset, without DST; the remainder keeps the sign, so -19,800,000 gives
     * -1,800,000 / 60,000 = -30.
     */
    public int getTimeZoneMinute() {
        return (mCal.get(Calendar.ZONE_OFFSET) % (SECONDS_PER_HOUR * MILLISECONDS_PER_SECOND))
                / (SECONDS_PER_MINUTE * MILLISECONDS_PER_SECOND);
    }

    public int getDSTOffset() {
        return mCal.get(Calendar.DST_OFFSET);
    }

    /**
     * Numbering follows the ISO rules of the template, so a 1 January on a Friday belongs to week
     * 52 or 53 of the year before.
     */
    public int weekOfYear() {
        // Get week of year.
        return mCal.get(Calendar.WEEK_OF_YEAR);
    }

    public int dayOfYear() {
        // Get day of year.
        return mCal.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Maps ICU's 1=Sunday..7=Saturday to ISO's 1=Monday..7=Sunday: Sunday (1+5)%7+1 = 7, Monday
     * (2+5)%7+1 = 1, Saturday (7+5)%7+1 = 6.
     */
    public int dayOfWeek() {
        int dow = mCal.get(Calendar.DAY_OF_WEEK);
        dow = (dow + ISO_DOW_CONVERSION_FACTOR) % DAYS_PER_WEEK + 1;
        return dow;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#objectValue()
     */
    @Override
    public Object objectValue() {
        // NULL or ERROR values yield null, otherwise the instant as a java.util.Date.
        if (!isOK()) {
            return null;
        }

        return this.dateValue();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#numberValue()
     */
    @Override
    public Number numberValue() {
        if (!isOK()) {
            return null;
        }
        return this.longValue();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#floatValue()
     */
    @Override
    public float floatValue() {
        // Goes through longValue, so a value that is not OK gives 0.
        return this.longValue();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#doubleValue()
     */
    @Override
    public double doubleValue() {
        return this.longValue();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#bigDecimalValue()
     */
    @Override
    public BigDecimal bigDecimalValue() {
        if (!isOK()) {
            return null;
        }
        return new BigDecimal(this.longValue());
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#intValue()
     */
    @Override
    public int intValue() {
        // Keeps only the low 32 bits of the millisecond count.
        return (int) this.longValue();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#longValue()
     */
    @Override
    public long longValue() {
        // A value that is not OK reports 0, the same number as the epoch instant itself.
        if (!isOK()) {
            return 0;
        }
        return mCal.getTimeInMillis();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#dateValue()
     */
    @Override
    public Date dateValue() {
        if (!isOK()) {
            return null;
        }
        return mCal.getTime();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#booleanValue()
     */
    @Override
    public boolean booleanValue() {
        // False both for a value that is not OK and for an OK value at exactly the epoch.
        return 0 != longValue();
    }

    /**
     * Unsetting these fields makes the next read rebuild the instant from the date fields alone,
     * giving midnight of that day in the calendar's own zone, which then supplies both offsets
     * again.
     */
    protected final void clearTimeFields() {

        mCal.clear(Calendar.HOUR_OF_DAY); // HoursOfDay
        mCal.clear(Calendar.MINUTE); // mins, and
        mCal.clear(Calendar.SECOND); // seconds.
        mCal.clear(Calendar.MILLISECOND); // milliseconds.
        mCal.clear(Calendar.DST_OFFSET); // dst offset.
        mCal.clear(Calendar.ZONE_OFFSET); // zone offset

    }

    /* DateTimeValue specific accessors. */

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#assignFrom(java.lang.String)
     */
    @Override
    abstract public void assignFrom(String value);

    /**
     * A null Date becomes a NULL value; passing no zone keeps the calendar's current one.
     */
    public final void set(final Date value) {
        if (null == value) {
            set((Date) null, null, ValueStatus.NULL);
        } else {
            set(value, null, ValueStatus.OK);
        }
    }

    public final void set(final Date value, final TimeZone tz) {
        if (null == value) {
            set((Date) null, tz, ValueStatus.NULL);
        } else {
            set(value, tz, ValueStatus.OK);
        }
    }

    public final void set(final Date value, final ValueStatus status) {
        set(value, null, status);
    }

    /**
     * Status is set first; clear() wipes every field but keeps the zone, and value is read only
     * when status is OK, so callers with any other status may pass a null Date.
     */
    public void set(final Date value, final TimeZone tz, final ValueStatus status) {
        setStatus(status);
        mCal.clear();

        if (null != tz) {
            mCal.setTimeZone(tz);
        }

        if (status == ValueStatus.OK) {
            mCal.setTimeInMillis(value.getTime());
            mCal.get(Calendar.YEAR); // Force calendar calculation
        }
    }

    public final void set(final Calendar value) {
        if (null == value) {
            set((Calendar) null, ValueStatus.NULL);
        } else {
            set(value, ValueStatus.OK);
        }
    }

    /**
     * Only the instant and zone of the given calendar are copied, not the object; with a status
     * other than OK the calendar is ignored and may be null.
     */
    public final void set(Calendar value, ValueStatus status) {
        if (ValueStatus.OK != status) {
            set(null, null, status);
        } else {
            set(value.getTime(), value.getTimeZone(), status);
        }
    }

    /**
     * None of the field setters or adders touches the status, so a NULL value stays NULL after
     * them.
     */
    public void setYear(final int year) {
        mCal.set(Calendar.YEAR, year);
    }

    public void setMonth(final int month) {
        // Takes a 1-based month, e.g. 12 becomes ICU's 11 for December.
        mCal.set(Calendar.MONTH, month - 1);
    }

    public void setDay(final int day) {
        // Note: This is the day of the month; DayOfMonth;
        mCal.set(Calendar.DATE, day);
    }

    public void setHour(final int hour) {
        mCal.set(Calendar.HOUR_OF_DAY, hour);
    }

    public void setMinute(final int minute) {
        mCal.set(Calendar.MINUTE, minute);
    }

    public void setSecond(final int second) {
        mCal.set(Calendar.SECOND, second);
    }

    public void setMillisecond(final int millisecond) {
        mCal.set(Calendar.MILLISECOND, millisecond);
    }

    public void setTimeZone(final TimeZone tz) {
        mCal.setTimeZone(tz);
    }

    /**
     * Calendar.add carries into larger fields, and when a month or year is added the day of month
     * is pinned to the last valid day, e.g. 31 January plus one month gives the last day of
     * February.
     */
    public void addYears(final int nYears) {
        mCal.add(Calendar.YEAR, nYears);
    }

    public void addMonths(final int nMonths) {
        mCal.add(Calendar.MONTH, nMonths);
    }

    public void addDays(final int nDays) {
        mCal.add(Calendar.DATE, nDays);
    }

    public void addHours(final int nHours) {
        mCal.add(Calendar.HOUR_OF_DAY, nHours);
    }

    public void addMinutes(final int nMinutes) {
        mCal.add(Calendar.MINUTE, nMinutes);
    }

    public void addSeconds(final int nSeconds) {
        mCal.add(Calendar.SECOND, nSeconds);
    }

    public void addMilliseconds(final int nMillieconds) {
        mCal.add(Calendar.MILLISECOND, nMillieconds);
    }

    /**
     * Builds "+hh:mm" or "-hh:mm": the sign and hour include DST, the minute does not, e.g. a
     * -5:30 zone gives hour -5 and minute 30, printed as "-05:30".
     */
    public String convertTimeZoneToString() {
        final StringBuilder b = new StringBuilder();

        int hour = getTimeZoneHour();
        final int minute = java.lang.Math.abs(getTimeZoneMinute());

        if (hour < 0) {
            hour = -hour;
            b.append("-");
        } else {
            b.append("+");
        }

        // ZEROS[2] is a two-zero pattern, so both parts are padded to two digits.
        final DecimalFormat f = new DecimalFormat(ZEROS[2]);

        b.append(f.format(hour) + COLON + f.format(minute));

        return b.toString();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.norbevia.aurora.api.model.IValue#assignFrom(com.ibm.norbevia.aurora.api.model
     * .IValue)
     */
    @Override
    public final void assignFrom(final IValue value) {
        // A null source or a NULL source gives NULL; another DateTimeValue passes on its instant,
        // zone and status; other types go through their dateValue.
        if (null == value || ValueStatus.NULL == value.getStatus()) {
            set((Date) null, ValueStatus.NULL);
        } else if (value instanceof DateTimeValue) {
            set(((DateTimeValue) value).getCalendar(), value.getStatus());
        } else if (value instanceof StringValue) {
            // Parsing is left to the subclass's string form.
            assignFrom(value.stringValue());
        } else {
            set(value.dateValue(), value.getStatus());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#compareTo(com.ibm.norbevia.aurora.api.model.
     * IValue)
     */
    @Override
    public int compareTo(final IValue other) {
        if (this == other) {
            return 0;
        }
        if (null == other) {
            return 1;
        }

        // Status decides first, through ValueBase's compareStatus; millis are compared only when
        // both statuses tie.
        int c = compareStatus(getStatus(), other.getStatus());

        if (0 != c) {
            return c;
        }

        final long leftValue = this.getTimeInMillis();

        long rightValue = 0;

        // Temporal types are cast to DateTimeValue, and numbers are taken as epoch milliseconds.
        if (other.getType().isTemporal()) {
            rightValue = ((DateTimeValue) other).getTimeInMillis();
        } else if (other.getType().isNumeric()) {
            rightValue = other.longValue();
        } else if (other.getType().isString()) {

            // Parse the string into a copy of this value.

            DateTimeValue v = ((DateTimeValue) this.clone());
            // Parsed into a clone, so the subclass's parse rules apply and this value stays
            // unchanged; a string that fails to parse, like any other type, ranks this value
            // higher.
            v.assignFrom(other.stringValue());
            if (!v.isOK()) {
                return 1;
            }
            rightValue = v.getTimeInMillis();
        } else {
            return 1;
        }

        if (leftValue < rightValue) {
            return -1;
        }
        if (leftValue > rightValue) {
            return 1;
        }
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#hashCode()
     */
    @Override
    public int hashCode() {

        // NULL and ERROR values get fixed hashes; OK values fold the 64-bit millis into 32 bits as
        // Long.hashCode does, so equal instants in different zones hash alike.
        if (isNull()) {
            return Integer.MIN_VALUE;
        } else if (isError()) {
            return Integer.MAX_VALUE;
        }

        final long millis = getTimeInMillis();
        return (int) (millis ^ (millis >>> 32));
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object o) {
        return super.equals(o);
    }

    /**
     * Final, so the calendar is changed in place and never replaced.
     */
    private final GregorianCalendar mCal;

    /* Methods for ICustomSerializable */

    @Override
    public void encodeBinary(final DataOutput out, final EncoderContext ctx) throws IOException {

        // The base fields are written first, so decodeBinary can read in the same order.
        super.encodeBinary(out, ctx);

        // Only OK values carry data: a 4-byte offset and then an 8-byte millisecond count.
        if (getStatus() == ValueStatus.OK) {
            // Save the timezone offset at this instant, DST included, since the zone read back
            // is a fixed offset without DST.
            out.writeInt(getTimeZone().getOffset(getTimeInMillis())); // Offset of timezone from GMT in
                                                                      // milliseconds at this time.
            out.writeLong(getTimeInMillis());
        }
    }

    @Override
    public void decodeBinary(final DataInput in, final EncoderContext ctx) throws IOException {
        super.decodeBinary(in, ctx);
        // Cleared before reading, so a decoded value that is not OK keeps no old fields.
        mCal.clear();

        if (getStatus() == ValueStatus.OK) {
            // readOffset
            int offset = in.readInt();
            // Only the offset survives the round trip, not the zone ID, so the decoded zone has no
            // DST rules.
            TimeZone tz = getTimeZoneFromRawOffset(offset);
            this.setTimeZone(tz);
            // Read after the offset, in the same order encodeBinary writes them.
            mCal.setTimeInMillis(in.readLong());
        }
    }

    /**
     * Get a time zone from it's raw offset. If there is one available time zone that matches
     * the offset, then return it. Otherwise create a simple time zone object using the offset.
     *
     * @param offset
     *            The raw time zone offset.
     * @return A time zone that matches the given offset.
     */
    public static TimeZone getTimeZoneFromRawOffset(final int offset) {
        // Zero returns the shared UTC zone without touching the cache.
        if (offset == 0) {
            return TIMEZONE_UTC;
        }

        Integer intOffset = offset;
        TimeZone tz = TIMEZONE_BY_OFFSET_CACHE.get(intOffset);
        if (null == tz) {
            // The first ICU zone ID with this raw offset serves only as a label; the
            // SimpleTimeZone built below has no DST rules.
            String[] zones = TimeZone.getAvailableIDs(offset);
            String zoneId;
            if (zones.length == 0) {
                // When no zone has this offset, a "GMT±h:m" label is built instead.
                zoneId = createCustomTimeZoneID(offset);
            } else {
                zoneId = zones[0];
            }
            tz = new SimpleTimeZone(offset, zoneId);
            // putIfAbsent makes racing first calls agree: the thread that loses drops its own zone
            // and returns the one already stored.
            TimeZone prior = TIMEZONE_BY_OFFSET_CACHE.putIfAbsent(intOffset, tz);
            if (null != prior) {
                tz = prior;
            }
        }
        return tz;
    }

    /**
     * Creates time zone ID for GMT offset.
     *
     * @param offset
     *            The raw time zone offset.
     * @return A time zone id for the given offset.
     */
    public static String createCustomTimeZoneID(final int offset) {
        // Splits the magnitude into hours and minutes and drops seconds, e.g. -19,800,000 gives
        // sign -1, 5 hours and 30 minutes, hence "GMT-5:30".
        int tzMinute;
        int sign = 1;
        int effectiveOffset = offset;
        if (offset < 0) {
            sign = -1;
            effectiveOffset = -offset;
        }
        int tzHour = effectiveOffset / (SECONDS_PER_HOUR * MILLISECONDS_PER_SECOND);
        tzMinute = (effectiveOffset % (SECONDS_PER_HOUR * MILLISECONDS_PER_SECOND)) / (SECONDS_PER_MINUTE * MILLISECONDS_PER_SECOND);

        return createCustomTimeZoneID(sign, tzHour, tzMinute);
    }

    /**
     * Creates a custom time zone id
     *
     * @param sign
     *            The sign (+/-) of the offset to GMT
     * @param tzHour
     *            The hour offset from GMT
     * @param tzMinute
     *            The minute offset from GMT
     * @return A time zone id for the given offset.
     */
    public static String createCustomTimeZoneID(final int sign, final int tzHour, final int tzMinute) {
        // No zero padding is added, so 9 hours and 0 minutes gives "GMT+9:0"; any sign other than
        // a positive one prints "-".
        StringBuilder sb = new StringBuilder();
        sb.append(GMT);
        if (sign > 0) {
            sb.append("+");
        } else {
            sb.append("-");
        }

        sb.append(tzHour);
        sb.append(COLON);
        sb.append(tzMinute);

        return sb.toString();
    }

    public static final String HYPHEN = "-";
    public static final String COLON = ":";

    /**
     * Possessive quantifiers; the year may have one to four digits.
     */
    public static final String RX_DATE = "[0-9]{1,4}+-[0-9]{1,2}+-[0-9]{1,2}+";
    public static final String RX_TIME = "[0-9]{1,2}+:[0-9]{1,2}+:[0-9]{1,2}+(\\.[0-9]{1,9}+)?";
    /**
     * An offset sign and hours, with the minutes optional.
     */
    public static final String RX_TIMEZONE = "(\\+|-)[0-9]{1,2}+(:[0-9]{1,2}+)?";

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm:ss";

    /**
     * ZEROS[n] is a string of n zeros, used as a DecimalFormat pattern that pads to n digits.
     */
    static final String[] ZEROS = new String[] { "", "0", "00", "000", "0000", "00000", "000000", "0000000", "00000000", "000000000" };
}
