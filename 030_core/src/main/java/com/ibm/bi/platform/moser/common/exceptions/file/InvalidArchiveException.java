/*
 * Wraps the failure met while reading an uploaded archive. The cause is placed before the varargs,
 * so the file name lands as the only message argument, with status 400.
 */
package com.ibm.bi.platform.moser.common.exceptions.file;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * An uploaded archive cannot be read.
 */
public class InvalidArchiveException extends MoserException {

    private static final long serialVersionUID = 1L;

    public InvalidArchiveException(String fileName, Throwable cause) {
        super(MoserError.MSR_UPL_INVALID_ARCHIVE, cause, fileName);
        this.httpStatus = 400;
    }
}
