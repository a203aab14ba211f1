/*
 * Turns date text into a java.sql.Date by trying a fixed list of formatters in turn, for use
 * through the inherited execute path as the row processor does. The same array built in the
 * constructor is both looped over in fromString and returned by getFormatterObjects, so both see
 * the same formatters in the same order. When no formatter matches, a DataProcessingException
 * carries a localized message, the default locale and the expected patterns.
 */
package com.ibm.norbevia.jdbc.twc.csv.conversions;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.univocity.parsers.common.DataProcessingException;
import com.univocity.parsers.conversions.FormattedConversion;
import com.univocity.parsers.conversions.ObjectConversion;

import java.sql.Date;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Converts text to java.sql.Date. It accepts ISO_LOCAL_DATE, e.g. "2020-01-31", or BASIC_ISO_DATE,
 * e.g. "20200131".
 */
public class TWCDateConversion extends ObjectConversion<Date> implements FormattedConversion<DateTimeFormatter>,
        TWCMessageKeys {
    /**
     * Sized for exactly the two formatters set in the constructor; their order here is the order
     * tried in fromString.
     */
    private final DateTimeFormatter[] formatters = new DateTimeFormatter[2];

    public TWCDateConversion() {
        formatters[0] = DateTimeFormatter.ISO_LOCAL_DATE;
        formatters[1] = DateTimeFormatter.BASIC_ISO_DATE;
    }

    @Override
    public DateTimeFormatter[] getFormatterObjects() {
        return formatters;
    }

    @Override
    protected Date fromString(String input) {
        // Formatters are tried in order, and the first that parses wins.
        for (final DateTimeFormatter formatter : this.formatters) {
            try {
                // For "2020-01-31" the first formatter succeeds; for "20200131" the first throws
                // DateTimeParseException and the second yields 2020-01-31.
                return Date.valueOf(LocalDate.parse(input, formatter));
            } catch (DateTimeParseException ignored) {
                // try the next formatter
            } catch (NullPointerException npe) {
                // A null input makes LocalDate.parse throw NullPointerException, which is turned
                // into a null result instead of an error.
                return null;
            }
        }
        // No formatter matched, so the input is attached to the thrown exception.
        DataProcessingException exception = new DataProcessingException(TWCMessageUtil.getMessage("0026", input) + " "
                + Locale.getDefault() + "'. Expected: " + Arrays.toString(new String[] {
                        DateTimeFormatter.ISO_LOCAL_DATE.toString(), DateTimeFormatter.BASIC_ISO_DATE.toString() }));
        exception.setValue(input);
        throw exception;
    }

}
