package com.ibm.bi.platform.moser.common.exceptions.metadata;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * Tables of a schema have no column (a warning of an import).
 */
public class EmptyTablesException extends MoserException {

    private static final long serialVersionUID = 1L;

    /**
     * The table names arrive as one string that the caller has already joined.
     */
    public EmptyTablesException(String tableNames) {
        super(MoserError.MSR_EMPTY_TABLES, tableNames);
        this.httpStatus = 400;
    }
}
