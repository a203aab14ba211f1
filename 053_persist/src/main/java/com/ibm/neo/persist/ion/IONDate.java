/*
 * Holds a calendar date as year, zero-based month and day in three shorts, with no time of day. It
 * is built from a Date or Calendar read in the default time zone, from raw ints, or from the year,
 * month and dayOfMonth fields of an IONObject. It converts back to a Date at midnight in the
 * default zone, or writes its three fields into a Calendar. Its JSON form nests those fields under
 * "$ion-date". Ordering, equality and hashing use only the three fields.
 */
package com.ibm.neo.persist.ion;

import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Immutable calendar date held as three shorts, with no time zone. The month is zero-based, as
 * in Calendar and IONTimestamp.
 */
public class IONDate implements IONArtifact
{
    // Field names
    public static final String KEY_YEAR = "year";
    public static final String KEY_MONTH = "month";
    public static final String KEY_DAY_OF_MONTH = "dayOfMonth";


    // ----------------------------------------------------------------------------
    // Members

    private final short mYear;
    private final short mMonth;
    private final short mDayOfMonth;


    // ----------------------------------------------------------------------------
    // Constructors

    public IONDate(Date dt)
    {
        // Calendar.getInstance uses the default time zone, so the same instant can give a
        // different day on servers in different zones.
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);

        mYear = (short) cal.get(Calendar.YEAR);
        mMonth = (short) cal.get(Calendar.MONTH);
        mDayOfMonth = (short) cal.get(Calendar.DAY_OF_MONTH);
    }

    public IONDate(Calendar cal)
    {
        mYear = (short) cal.get(Calendar.YEAR);
        mMonth = (short) cal.get(Calendar.MONTH);
        mDayOfMonth = (short) cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The values are cast to short without any range check, so a year above 32767 wraps to a
     * negative value. The month is zero-based: 0 is January.
     */
    public IONDate(int year, int month, int dayOfMonth)
    {
        mYear = (short) year;
        mMonth = (short) month;
        mDayOfMonth = (short) dayOfMonth;
    }

    public IONDate(IONObject dateObj)
    {
        // Reads the same three keys that toJSONArtifact writes inside its "$ion-date" object.
        this(dateObj.getInt(KEY_YEAR), dateObj.getInt(KEY_MONTH), dateObj.getInt(KEY_DAY_OF_MONTH));
    }


    // ----------------------------------------------------------------------------
    // IONArtifact Methods

    @Override
    public IONDate duplicate()
    {
        return new IONDate(mYear, mMonth, mDayOfMonth);
    }


    // ----------------------------------------------------------------------------
    // Methods

    public int getYear()
    {
        return mYear;
    }

    public int getMonth()
    {
        return mMonth;
    }

    public int getDayOfMonth()
    {
        return mDayOfMonth;
    }

    /**
     * @return the start of this date in the default time zone.
     */
    public Date toDate()
    {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the time fields, so the Date is midnight rather than carrying the current
        // time of day.
        cal.clear();

        toCalendar(cal);
        return cal.getTime();
    }

    /**
     * When cal is non-null, only the three date fields are overwritten. The same object that was
     * passed in is returned.
     */
    public Calendar toCalendar(Calendar cal)
    {
        if (null == cal)
        {
            cal = Calendar.getInstance();
            cal.clear();
        }

        // Calendar is lenient by default, so an out-of-range day, such as day 31 in month 3, rolls
        // into the next month when the time is computed.
        cal.set(Calendar.YEAR, mYear);
        cal.set(Calendar.MONTH, mMonth);
        cal.set(Calendar.DAY_OF_MONTH, mDayOfMonth);

        return cal;
    }

    @Override
    public JSONArtifact toJSONArtifact()
    {
        JSONObject dateObj = new JSONObject();
        JSONObject innerObj = new JSONObject();
        // The fields sit inside a marker object, as IONBinary uses "$binary", so the JSON form can
        // be read back as a date.
        dateObj.put("$ion-date", innerObj);

        innerObj.put(KEY_YEAR, mYear);
        innerObj.put(KEY_MONTH, mMonth);
        innerObj.put(KEY_DAY_OF_MONTH, mDayOfMonth);

        return dateObj;
    }

    // --------------------------------------------------------------------------------
    // Comparable Methods

    @Override
    public int compareTo(IONArtifact other)
    {
        // An artifact of any other type throws ClassCastException.
        IONDate o = (IONDate) other;

        if (o == null)
            return 1;

        // Compares year first, then month, then day. A difference of two shorts always fits in an
        // int: with equal years, months 2 and 5 give -3.
        if (mYear != o.mYear)
            return (mYear - o.mYear);
        if (mMonth != o.mMonth)
            return (mMonth - o.mMonth);

        return (mDayOfMonth - o.mDayOfMonth);
    }

    // --------------------------------------------------------------------------------
    // Object Methods

    @Override
    public String toString()
    {
        try
        {
            return toJSONArtifact().serialize(true);
        }
        catch (IOException e)
        {
            return e.toString();
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;

        if (!(o instanceof IONDate))
            return false;

        IONDate other = (IONDate) o;

        return new EqualsBuilder()
            .append(mYear, other.mYear)
            .append(mMonth, other.mMonth)
            .append(mDayOfMonth, other.mDayOfMonth)
            .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder()
            .append(mYear)
            .append(mMonth)
            .append(mDayOfMonth)
            .toHashCode();
    }
}
