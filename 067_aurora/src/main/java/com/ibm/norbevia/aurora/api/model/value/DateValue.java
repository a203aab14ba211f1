package com.ibm.norbevia.aurora.api.model.value;

import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.TimeZone;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class DateValue.
 * <P>
 * Represents a date, based on a DateTimeValue, by clearing the time and zone fields whenever
 * the value is set.
 * </P>
 */
public class DateValue extends DateTimeValue {

    public DateValue() {
        super();
        // setStatus ValueStatus.NULL
    }

    public DateValue(final TimeZone tz) {
        super(tz);
    }

    public DateValue(final Date dt) {
        super(dt);
        // The superclass constructor calls set() before this subclass's fields exist. The
        // overridden set() already clears the time fields, and this call repeats that.
        clearTimeFields();
    }

    public DateValue(final Date dt, final TimeZone tz) {
        super(dt, tz);
        clearTimeFields();
    }

    public DateValue(final Calendar cal) {
        super(cal);
        clearTimeFields();
    }

    /* IValue implementation methods */

    @Override
    public IDataType getType() {
        return com.ibm.norbevia.aurora.api.model.datatype.DataTypes.getDateType();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#assignFrom(java.lang.String)
     */
    @Override
    public void assignFrom(final String value) {
        if (null == value) {
            set((Date) null, ValueStatus.NULL);
            return;
        }

        final Matcher m = PATTERN.matcher(value);

        if (!m.matches()) {
            set((Date) null, ValueStatus.ERROR);
            return;
        }

        // Now this call to value.split() need not double check the format.

        final String[] dateFields = value.split(HYPHEN);
        // The pattern has already matched digits only, with at most four digits per part, so
        // parseInt cannot throw here.
        final int year = Integer.parseInt(dateFields[0]);
        final int month = Integer.parseInt(dateFields[1]);
        final int day = Integer.parseInt(dateFields[2]);

        // Fields are set without checks. Calendar leniency decides out-of-range values such as
        // month 13.
        setYear(year);
        setMonth(month);
        setDay(day);
        clearTimeFields();
        // The status is set last, once the fields are in place. The time zone left over from
        // earlier is kept.
        setOK();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.value.DateTimeValue#set(java.util.Date,
     * com.ibm.icu.util.TimeZone, com.ibm.norbevia.aurora.api.model.value.ValueStatus)
     */
    @Override
    public void set(final Date value, final TimeZone tz, ValueStatus status) {
        super.set(value, tz, status);
        clearTimeFields();
    }

    /* Base class implementation methods */

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#stringValue()
     */
    @Override
    public String stringValue() {
        if (!isOK()) {
            return null;
        }
        // The year is padded with zeros, so year 5 prints as "0005-01-02" and parses back.
        return String.format("%1$04d-%2$02d-%3$02d", getYear(), getMonth(), getDay());
    }

    private static final Pattern PATTERN = Pattern.compile("[0-9]{1,4}+-[0-9]{1,2}+-[0-9]{1,2}+");
}
