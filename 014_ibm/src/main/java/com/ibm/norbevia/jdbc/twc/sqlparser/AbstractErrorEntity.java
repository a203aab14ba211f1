/*
 * Stores an error message given at construction and returns it unchanged from
 * getFormattedErrorMessage; a null message fails at once with NullPointerException.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;

import java.util.Objects;

class AbstractErrorEntity implements ErrorEntity, TWCMessageKeys
{
    /**
     * Matches one line break, with or without a carriage return before the newline, so text with
     * either ending style splits the same way.
     */
    protected static final String EOL_REGEX = "\\r?\\n";

    private final String formattedErrorMessage;

    /**
     * Constructor.
     * 
     * @param errorMessage The formatted error message. Null prohibited.
     */
	protected AbstractErrorEntity(String errorMessage)
    {
        Objects.requireNonNull(errorMessage, TWCMessageUtil.getMessage("0007", "errorMessage")); //$NON-NLS-1$

        formattedErrorMessage = errorMessage;
    }

    @Override
    public String getFormattedErrorMessage()
    {
        return formattedErrorMessage;
    }
}
