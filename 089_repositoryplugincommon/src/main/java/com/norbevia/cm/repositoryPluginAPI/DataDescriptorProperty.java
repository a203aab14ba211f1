package com.norbevia.cm.repositoryPluginAPI;

import com.norbevia.cmutils.date.DateUtils;

import java.util.Calendar;

/** A named property value of a data descriptor. */
public class DataDescriptorProperty implements IDataDescriptorProperty {

    private final String name;
    private final Object value;

    public DataDescriptorProperty(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /** Text of the value: a calendar in ISO 8601 form (see DateUtils.getIsoDate), others by toString. */
    public String getStringValue() {
        // A null value gives null, not the text "null".
        if (value == null) {
            return null;
        }
        // Calendars are handled before toString, whose text is not in ISO 8601 form.
        if (value instanceof Calendar) {
            return DateUtils.getIsoDate((Calendar) value);
        }
        return value.toString();
    }

    @Override
    public String toString() {
        // Uses the raw value, so a Calendar prints by its own toString.
        return name + "=" + value;
    }
}
