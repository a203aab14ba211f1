package com.ibm.neo.persist.ion;

import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Timestamp value.
 * 
 */
public class IONIncTimestamp implements IONArtifact {
    /**
     * Both fields are 32-bit ints, so the seconds value wraps for dates outside the int range of
     * epoch seconds.
     */
    private final int mTime;
    private final int mInc;

    public final static String ION_INC_TS_TYPE = "$timestamp";
    public static final String FIELD_T = "t";
    public static final String FIELD_I = "i";

    /**
     * Construct a timestamp.
     * 
     * @param secondsSinceEpoch
     *            the time since the epoch in seconds.
     * @param increment
     *            the increment relative to the second.
     */
    public IONIncTimestamp(int secondsSinceEpoch, int increment) {
        mTime = secondsSinceEpoch;
        mInc = increment;
    }

    /**
     * Construct a timestamp from a (two-field) time-stamp object.
     * 
     * @param object the timestamp object.
     */
    public IONIncTimestamp(IONObject object) {
        // Both fields are required; a missing "t" or "i" makes getInt throw NullPointerException.
        this(object.getInt(FIELD_T),
                object.getInt(FIELD_I));
    }

    /**
     * Gets the seconds since epoch time.
     * 
     * @return the seconds.
     */
    public int getTime() {
        return mTime;
    }

    /**
     * Gets the increment relative to the seconds since the epoch.
     * 
     * @return the increment.
     */
    public int getIncrement() {
        return mInc;
    }

    @Override
    public int compareTo(IONArtifact o) {
        if(o==null){
            return 1;
        }
        // Comparing against a different artifact type throws ClassCastException.
        IONIncTimestamp other = (IONIncTimestamp)o;
        // Ordered by seconds first, then by increment within the same second, e.g. (10,5) <
        // (11,0).
        int tsCompare = Integer.compare(mTime, other.mTime);
        if(tsCompare==0){
            return Integer.compare(mInc, other.mInc);
        }
        return tsCompare;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof IONIncTimestamp)) {
            return false;
        }
        IONIncTimestamp other = (IONIncTimestamp) o;
        return new EqualsBuilder().append(mTime, other.mTime).append(mInc, other.mInc)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(mTime).append(mInc).toHashCode();
    }

    @Override
    public String toString() {
        try {
            return toJSONArtifact().serialize(true);
        } catch (IOException e) {
            return e.toString();
        }
    }

    @Override
    public JSONArtifact toJSONArtifact() {
        // Produces {"$timestamp": {"t": ..., "i": ...}}, the form IONHelper.toION turns back into
        // this type.
        JSONObject dateObj = new JSONObject();
        JSONObject innerObj = new JSONObject();
        dateObj.put(ION_INC_TS_TYPE, innerObj);
        innerObj.put(FIELD_T, mTime);
        innerObj.put(FIELD_I, mInc);
        return dateObj;
    }

    @Override
    public IONArtifact duplicate() {
        return new IONIncTimestamp(mTime, mInc);
    }

    /**
     * @return - a basic Date representing this timestamp.
     */
    public Date toDate() {
        // The 1000L literal widens to long before multiplying, so large second counts do not
        // overflow int.
        return new Date(mTime * 1000L);
    }

    /**
     * Create a IONIncTimestamp from an Date object.
     * 
     * @param date
     *            - the Date to convert to time stamp.
     * 
     * @return a date timestamp.
     */
    public static IONIncTimestamp fromDate(Date date) {
        // Sub-second precision is lost and the increment is reset to 0, e.g. 1500 ms becomes t=1,
        // i=0. The int cast wraps for very large dates.
        return new IONIncTimestamp((int)(date.getTime() / 1000), 0);
    }
}
