package com.ibm.norbevia.cm.repositoryplugincommon;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A utility for converting {@link Calendar} instances to {@link XMLGregorianCalendar} instances.
 */
public final class XMLGregorianCalendarProvider {
    /**
     * A factory for creating new XMLGregorianCalendar instances.
     */
    private static final DatatypeFactory FACTORY;
    
    // create the datatype factory
    static {
        // If no factory can be configured, loading the class fails, so later calls never see a
        // null FACTORY.
        try {
            FACTORY = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * The utility class cannot be instantiated.
     */
    private XMLGregorianCalendarProvider() {}

    /**
     * Parses the given string and returns an {@link XMLGregorianCalendar} instance.
     *  
     * @param date A String representation of a date
     * @return the parsed date in {@link XMLGregorianCalendar} format
     */
    public static XMLGregorianCalendar parse(String date) {
        // A string that is not a valid lexical date makes the factory throw.
        return FACTORY.newXMLGregorianCalendar(date);
    }

    /**
     * Converts a {@link Calendar} instance to {@link XMLGregorianCalendar} instance.
     * 
     * @param calendar A {@link Calendar} instance
     * @return a new {@link XMLGregorianCalendar} instance
     */
    public static XMLGregorianCalendar provide(Calendar calendar) {
        // initialize the gregorian calendar to pass to the factory
        GregorianCalendar gCal;
        // A GregorianCalendar is passed through as is, keeping its time zone and fields.
        if (calendar instanceof GregorianCalendar) {
            // nothing to do
            gCal = (GregorianCalendar) calendar;
        } else {
            // set the time in the Gregorian calendar
            gCal = new GregorianCalendar();
            // Only the instant is copied, so the result uses the default time zone, not the source
            // calendar's.
            gCal.setTime(calendar.getTime());
        }
        // create the calendar instance
        return FACTORY.newXMLGregorianCalendar(gCal);
    }
}
