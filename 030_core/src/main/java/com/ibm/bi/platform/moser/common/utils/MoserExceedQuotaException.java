package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import java.util.Locale;

/**
 * Uploaded files would take more space than the user may use.
 */
public class MoserExceedQuotaException extends MoserException {

    private static final long serialVersionUID = 1L;

    public MoserExceedQuotaException(long size, String maxAllowed, Locale locale) {
        super(MoserError.MSR_UPL_EXCEED_QUOTA, String.valueOf(size), maxAllowed);
        // 413 is the HTTP status for a request body that is too large; without it the REST answer
        // would carry the default 500.
        this.httpStatus = 413;
    }
}
