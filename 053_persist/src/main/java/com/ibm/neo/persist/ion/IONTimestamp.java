/*
 * Holds a full date and time as seven immutable short fields, from year down to millisecond. The
 * fields are taken from a Date through a default-time-zone Calendar, from a given Calendar, from
 * ints, or from an IONObject under the KEY_ names. The month is the Calendar MONTH value, read and
 * written without adjustment. toCalendar, toDate and the "$ion-timestamp" JSON form write these
 * fields back out, and toIONDate and toIONTime split them into a date part and a time part.
 * compareTo orders the fields lexicographically from year to millisecond, and equals and hashCode
 * use the same seven fields.
 */
package com.ibm.neo.persist.ion;

import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class IONTimestamp implements IONArtifact
{
    // Field names
    public static final String KEY_YEAR = "year";
    /**
     * The same names serve as keys in toJSONArtifact's inner object and as the keys the IONObject
     * constructor reads, so the two stay in step.
     */
    public static final String KEY_MONTH = "month";
    public static final String KEY_DAY_OF_MONTH = "dayOfMonth";
    public static final String KEY_HOUR_OF_DAY = "hourOfDay";
    public static final String KEY_MINUTE = "minute";
    public static final String KEY_SECOND = "second";
    public static final String KEY_MILLISECOND = "millisecond";
    
    
    // ----------------------------------------------------------------------------
    // Members
    
    private final short mYear;
    /**
     * Holds Calendar.MONTH as is, so January is 0 when built from a Date or Calendar. The int
     * constructor must be given that same zero-based value.
     */
    private final short mMonth;
    private final short mDayOfMonth;
    private final short mHourOfDay;
    private final short mMinute;
    private final short mSecond;
    private final short mMillisecond;
    
    
    // ----------------------------------------------------------------------------
	// Constructors

    public IONTimestamp(Date dt)
    {
        // Uses the default time zone, so the stored fields are the local wall-clock reading of the
        // Date.
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        
        mYear = (short) cal.get(Calendar.YEAR);
        mMonth = (short) cal.get(Calendar.MONTH);
        mDayOfMonth = (short) cal.get(Calendar.DAY_OF_MONTH);
        mHourOfDay = (short) cal.get(Calendar.HOUR_OF_DAY);
        mMinute = (short) cal.get(Calendar.MINUTE);
        mSecond = (short) cal.get(Calendar.SECOND);
        mMillisecond = (short) cal.get(Calendar.MILLISECOND);
    }

    /**
     * Reads the fields in the Calendar's own zone and does not change the Calendar.
     */
    public IONTimestamp(Calendar cal)
    {
        mYear = (short) cal.get(Calendar.YEAR);
        mMonth = (short) cal.get(Calendar.MONTH);
        mDayOfMonth = (short) cal.get(Calendar.DAY_OF_MONTH);
        mHourOfDay = (short) cal.get(Calendar.HOUR_OF_DAY);
        mMinute = (short) cal.get(Calendar.MINUTE);
        mSecond = (short) cal.get(Calendar.SECOND);
        mMillisecond = (short) cal.get(Calendar.MILLISECOND);
    }

    /**
     * No range check is made, and ints beyond short range are truncated by the casts.
     */
    public IONTimestamp(int year, int month, int dayOfMonth, int hourOfDay, int minute, int second, int millisecond)
    {
        mYear = (short) year;
        mMonth = (short) month;
        mDayOfMonth = (short) dayOfMonth;
        mHourOfDay = (short) hourOfDay;
        mMinute = (short) minute;
        mSecond = (short) second;
        mMillisecond = (short) millisecond;
    }

    public IONTimestamp(IONObject tsObj)
    {
        // The argument order must match the seven-int constructor: year, month, day, hour, minute,
        // second, millisecond.
        this(tsObj.getInt(KEY_YEAR), tsObj.getInt(KEY_MONTH), tsObj.getInt(KEY_DAY_OF_MONTH), tsObj.getInt(KEY_HOUR_OF_DAY), tsObj.getInt(KEY_MINUTE),
                tsObj.getInt(KEY_SECOND), tsObj.getInt(KEY_MILLISECOND));
    }
    

    // ----------------------------------------------------------------------------
    // IONArtifact Methods

    @Override
    public IONTimestamp duplicate()
    {
        return new IONTimestamp(mYear, mMonth, mDayOfMonth, mHourOfDay, mMinute, mSecond, mMillisecond);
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

    public int getHourOfDay()
    {
        return mHourOfDay;
    }

    public int getMinute()
    {
        return mMinute;
    }

    public int getSecond()
    {
        return mSecond;
    }

    public int getMillisecond()
    {
        return mMillisecond;
    }
    
    public IONDate toIONDate()
    {
        // Passes the stored month value through unchanged, with no conversion to or from
        // zero-based form.
        return new IONDate(getYear(), getMonth(), getDayOfMonth());
    }
    
    public IONTime toIONTime()
    {
        // Produces an IONTime with equal time fields, so it compares and hashes the same as one
        // built directly from those values.
        return new IONTime(getHourOfDay(), getMinute(), getSecond(), getMillisecond());
    }

    public Date toDate()
    {
        Calendar cal = Calendar.getInstance();
        // Clearing first leaves no leftover fields from the current instant before toCalendar sets
        // all seven.
        cal.clear();
        
        toCalendar(cal);
        return cal.getTime();
    }

    /**
     * A Calendar passed in is overwritten in place and returned, and null gets a fresh cleared
     * Calendar. Since Calendar is lenient by default, out-of-range values roll over: day 32 in
     * month 0 becomes 1 February.
     */
    public Calendar toCalendar(Calendar cal)
    {
        if (null == cal)
        {
            cal = Calendar.getInstance();
            cal.clear();
        }
        
        cal.set(Calendar.YEAR, mYear);
        cal.set(Calendar.MONTH, mMonth);
        cal.set(Calendar.DAY_OF_MONTH, mDayOfMonth);
        
        cal.set(Calendar.HOUR_OF_DAY, mHourOfDay);
        cal.set(Calendar.MINUTE, mMinute);
        cal.set(Calendar.SECOND, mSecond);
        cal.set(Calendar.MILLISECOND, mMillisecond);
        
        return cal;
    }

    // ----------------------------------------------------------------------------
    // IONCodable Methods
    
    @Override
    public JSONArtifact toJSONArtifact()
    {
        JSONObject tsObj = new JSONObject();
        JSONObject innerObj = new JSONObject();
        // The wrapper key marks the object as a timestamp, and the seven fields go in the inner
        // object.
        tsObj.put("$ion-timestamp", innerObj);
        
        innerObj.put(KEY_YEAR, mYear);
        innerObj.put(KEY_MONTH, mMonth);
        innerObj.put(KEY_DAY_OF_MONTH, mDayOfMonth);
        
        innerObj.put(KEY_HOUR_OF_DAY, mHourOfDay);
        innerObj.put(KEY_MINUTE, mMinute);
        innerObj.put(KEY_SECOND, mSecond);
        innerObj.put(KEY_MILLISECOND, mMillisecond);
        
        return tsObj;
    }

    // --------------------------------------------------------------------------------
    // Comparable Methods

    @Override
    public int compareTo(IONArtifact other)
    {
        // A null argument passes the cast and returns 1, while a non-timestamp argument throws
        // ClassCastException.
        IONTimestamp o = (IONTimestamp) other;
        
        if (o == null)
            return 1;
        
        // Comparing from the largest unit down gives chronological order. 2020-05-01 against
        // 2020-04-30 stops at the month and returns 4 - 3 = 1.
        if (mYear != o.mYear)
            return (mYear - o.mYear);
        if (mMonth != o.mMonth)
            return (mMonth - o.mMonth);
        if (mDayOfMonth != o.mDayOfMonth)
            return (mDayOfMonth - o.mDayOfMonth);
        
        if (mHourOfDay != o.mHourOfDay)
            return (mHourOfDay - o.mHourOfDay);
        if (mMinute != o.mMinute)
            return (mMinute - o.mMinute);
        if (mSecond != o.mSecond)
            return (mSecond - o.mSecond);
        
        // The millisecond difference is returned even when it is 0, which means all seven fields
        // match.
        return (mMillisecond - o.mMillisecond);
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
            // Returns the exception's text in place of the JSON so that toString does not throw.
            return e.toString();
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        
        if (!(o instanceof IONTimestamp))
            return false;
        
        IONTimestamp other = (IONTimestamp) o;
        
        // Uses the same seven fields as compareTo and hashCode, keeping the three consistent.
        return new EqualsBuilder()
            .append(mYear, other.mYear)
            .append(mMonth, other.mMonth)
            .append(mDayOfMonth, other.mDayOfMonth)
            .append(mHourOfDay, other.mHourOfDay)
            .append(mMinute, other.mMinute)
            .append(mSecond, other.mSecond)
            .append(mMillisecond, other.mMillisecond)
            .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder()
            .append(mYear)
            .append(mMonth)
            .append(mDayOfMonth)
            .append(mHourOfDay)
            .append(mMinute)
            .append(mSecond)
            .append(mMillisecond)
            .toHashCode();
    }
}
