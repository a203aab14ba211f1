/*
 * Rejects a query subject whose projection has more columns than allowed, with status 400.
 */
package com.ibm.bi.platform.moser.common.exceptions.generic;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * An SQL query subject projects more columns than allowed.
 */
public class SQLProjectionOverflowException extends MoserException {

    private static final long serialVersionUID = 1L;

    public SQLProjectionOverflowException(int columns, int maxColumns) {
        // Both counts become message text: 1200 columns over a limit of 1000 give the arguments
        // "1200" and "1000".
        super(MoserError.MSR_SQL_PROJECTION_OVERFLOW, String.valueOf(columns), String.valueOf(maxColumns));
        this.httpStatus = 400;
    }
}
