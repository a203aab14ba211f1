/*
 * Reports a missing uploaded file with status 404. Both constructors use the same message key with
 * one argument: the given name or, without one, an empty string.
 */
package com.ibm.bi.platform.moser.common.exceptions.file;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * An uploaded file is not found.
 */
public class NotFoundException extends MoserException {

    private static final long serialVersionUID = 1L;

    public NotFoundException() {
        super(MoserError.MSR_UPL_FILE_NOT_FOUND, "");
        this.httpStatus = 404;
    }

    public NotFoundException(String name) {
        super(MoserError.MSR_UPL_FILE_NOT_FOUND, name);
        this.httpStatus = 404;
    }
}
