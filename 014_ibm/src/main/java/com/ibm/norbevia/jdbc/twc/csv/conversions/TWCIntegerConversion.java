/*
 * Parses integer columns by way of Double, so "3.0" and "1e3" are accepted, giving 3 and 1000.
 * Unparsable or non-finite input becomes a DataProcessingException that carries the input.
 */
package com.ibm.norbevia.jdbc.twc.csv.conversions;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.univocity.parsers.common.DataProcessingException;
import com.univocity.parsers.conversions.IntegerConversion;

public class TWCIntegerConversion extends IntegerConversion implements TWCMessageKeys {

    @Override
    protected Integer fromString(String input) {
        try {
            // The input is parsed as a double and truncated toward zero, so "3.7" gives 3.
            // Non-finite values are rejected.
            Double value = Double.valueOf(input);
            if (value.isNaN() || value.isInfinite()) {
                // Throwing NumberFormatException here sends NaN and Infinity through the same
                // catch as text that does not parse.
                throw new NumberFormatException("For input string: \"" + input + "\"");
            }
            // The narrowing saturates at the int bounds, so "3e10" yields 2147483647.
            return value.intValue();
        } catch (NumberFormatException e) {
            DataProcessingException exception = new DataProcessingException(TWCMessageUtil.getMessage("0052", input)
                    + e.toString());
            exception.setValue(input);
            throw exception;
        }
    }

}
