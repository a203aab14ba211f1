/*
 * Parses doubles with the inherited logic, turning a malformed number into a
 * DataProcessingException that carries the input and the original exception text.
 */
package com.ibm.norbevia.jdbc.twc.csv.conversions;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.univocity.parsers.common.DataProcessingException;
import com.univocity.parsers.conversions.DoubleConversion;

/**
 * Number format failures from the parent are rethrown as DataProcessingException with the input
 * attached.
 */
public class TWCDoubleConversion extends DoubleConversion implements TWCMessageKeys {

    @Override
    protected Double fromString(String input) {
        try {
            // Only NumberFormatException is translated; any other exception from the parent passes
            // through unchanged.
            return super.fromString(input);
        } catch (NumberFormatException e) {
            DataProcessingException exception = new DataProcessingException(TWCMessageUtil.getMessage("0067", input)
                    + e.toString());
            exception.setValue(input);
            throw exception;
        }
    }

}
