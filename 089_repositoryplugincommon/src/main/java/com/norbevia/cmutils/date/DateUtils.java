package com.norbevia.cmutils.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

/** ISO 8601 dates (xsd:dateTime). */
public final class DateUtils {

    private static final DatatypeFactory FACTORY;

    static {
        try {
            FACTORY = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private DateUtils() {
    }

    /** The calendar's date and time in its own time zone, such as "2010-02-12T13:00:56". */
    public static String getIsoDate(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * Parses an xsd:dateTime ("2010-02-12T13:00:56", with optional fractions and time zone; one
     * without a zone is in the default zone).
     *
     * @throws IllegalArgumentException when the text is not such a date
     */
    public static Date parse(String isoDate) {
        if (isoDate == null) {
            throw new IllegalArgumentException("no date");
        }
        return FACTORY.newXMLGregorianCalendar(isoDate.trim()).toGregorianCalendar().getTime();
    }
}
