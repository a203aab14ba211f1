/*
 * Holds a time of day as four immutable short fields: hour, minute, second and millisecond. The
 * fields can be read from a Date through a default-time-zone Calendar, read from a given Calendar,
 * passed as ints, or read from an IONObject under the KEY_ names. toDate and toCalendar write the
 * fields back onto a Calendar, and toJSONArtifact nests them under a "$ion-time" wrapper key.
 * compareTo, equals and hashCode all use the same four fields, from most to least significant.
 */
package com.ibm.neo.persist.ion;

import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class IONTime implements IONArtifact
{
    // Field names
    public static final String KEY_HOUR_OF_DAY = "hourOfDay";
    /**
     * These key names are used both when writing the inner JSON object and when reading an
     * IONObject in the constructor, so changing one changes the stored format on both sides.
     */
    public static final String KEY_MINUTE = "minute";
    public static final String KEY_SECOND = "second";
    public static final String KEY_MILLISECOND = "millisecond";
    
    
    // ----------------------------------------------------------------------------
    // Members
    
    private final short mHourOfDay;
    /**
     * Shorts are enough for Calendar values, but the int constructor truncates larger values:
     * 70000 is stored as 4464.
     */
    private final short mMinute;
    private final short mSecond;
    private final short mMillisecond;
    
    
    // ----------------------------------------------------------------------------
	// Constructors

    public IONTime(Date dt)
    {
        // Calendar.getInstance uses the default time zone, so the same Date gives different hours
        // on hosts set to different zones.
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        
        mHourOfDay = (short) cal.get(Calendar.HOUR_OF_DAY);
        mMinute = (short) cal.get(Calendar.MINUTE);
        mSecond = (short) cal.get(Calendar.SECOND);
        mMillisecond = (short) cal.get(Calendar.MILLISECOND);
    }

    /**
     * Reads the fields in the given Calendar's own zone and leaves the Calendar unchanged.
     */
    public IONTime(Calendar cal)
    {
        mHourOfDay = (short) cal.get(Calendar.HOUR_OF_DAY);
        mMinute = (short) cal.get(Calendar.MINUTE);
        mSecond = (short) cal.get(Calendar.SECOND);
        mMillisecond = (short) cal.get(Calendar.MILLISECOND);
    }

    /**
     * There is no range check, so values such as hour 25 are stored as given.
     */
    public IONTime(int hourOfDay, int minute, int second, int millisecond)
    {
        mHourOfDay = (short) hourOfDay;
        mMinute = (short) minute;
        mSecond = (short) second;
        mMillisecond = (short) millisecond;
    }

    public IONTime(IONObject timeObj)
    {
        this(timeObj.getInt(KEY_HOUR_OF_DAY), timeObj.getInt(KEY_MINUTE), timeObj.getInt(KEY_SECOND), timeObj.getInt(KEY_MILLISECOND));
    }
    

    // ----------------------------------------------------------------------------
    // IONArtifact Methods

    @Override
    public IONTime duplicate()
    {
        // The short fields widen to int here and fit the four-int constructor unchanged.
        return new IONTime(mHourOfDay, mMinute, mSecond, mMillisecond);
    }
    
    
    // ----------------------------------------------------------------------------
    // Methods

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

    public Date toDate()
    {
        Calendar cal = Calendar.getInstance();
        // clear() unsets the date fields, so the resulting Date falls on the Calendar epoch day, 1
        // January 1970, at this time of day in the default zone.
        cal.clear();
        
        toCalendar(cal);
        return cal.getTime();
    }

    /**
     * A Calendar passed in is changed in place and returned, and only its four time fields are
     * overwritten while its date fields stay. Null gets a fresh cleared Calendar.
     */
    public Calendar toCalendar(Calendar cal)
    {
        if (null == cal)
        {
            cal = Calendar.getInstance();
            cal.clear();
        }
        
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
        JSONObject timeObj = new JSONObject();
        JSONObject innerObj = new JSONObject();
        // The wrapper key tags the value's type, and the four fields sit in the inner object.
        timeObj.put("$ion-time", innerObj);

        innerObj.put(KEY_HOUR_OF_DAY, mHourOfDay);
        innerObj.put(KEY_MINUTE, mMinute);
        innerObj.put(KEY_SECOND, mSecond);
        innerObj.put(KEY_MILLISECOND, mMillisecond);
        
        return timeObj;
    }

    // --------------------------------------------------------------------------------
    // Comparable Methods

    @Override
    public int compareTo(IONArtifact other)
    {
        // Casting null succeeds, so a null argument reaches the check below and returns 1. Any
        // other IONArtifact type throws ClassCastException.
        IONTime o = (IONTime) other;
        
        if (o == null)
            return 1;
        
        // The shorts are promoted to int before subtraction, so the difference cannot overflow.
        // For example, 09:30 against 10:05 returns 9 - 10 = -1.
        if (mHourOfDay != o.mHourOfDay)
            return (mHourOfDay - o.mHourOfDay);
        if (mMinute != o.mMinute)
            return (mMinute - o.mMinute);
        if (mSecond != o.mSecond)
            return (mSecond - o.mSecond);
        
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
            // Returns the exception text rather than throwing, so toString never propagates an
            // IOException.
            return e.toString();
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        
        if (!(o instanceof IONTime))
            return false;
        
        IONTime other = (IONTime) o;
        
        // Compares the same fields as compareTo and hashCode, so equal objects compare as 0 and
        // hash alike.
        return new EqualsBuilder()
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
            .append(mHourOfDay)
            .append(mMinute)
            .append(mSecond)
            .append(mMillisecond)
            .toHashCode();
    }
}
