/*
 * Signals that an uploaded archive holds no file. The archive name is the only message argument,
 * and the exception carries HTTP status 400 (bad request).
 */
package com.ibm.bi.platform.moser.common.exceptions.file;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * An uploaded archive holds no file.
 */
public class EmptyArchiveException extends MoserException {

    private static final long serialVersionUID = 1L;

    public EmptyArchiveException(String archiveName) {
        super(MoserError.MSR_UPL_EMPTY_ARCHIVE, archiveName);
        this.httpStatus = 400;
    }
}
