/*
 * Reports a row that cannot be read, as status 400, with the row's index passed as message text
 * and kept for callers.
 */
package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;

/**
 * A row of an uploaded file cannot be read.
 */
public class FileDataCollectorException extends MoserException {

    private static final long serialVersionUID = 1L;

    /**
     * Also passed as text to the message, so 12 becomes the argument "12".
     */
    private final int index;

    /** The index of the row. */
    public int getIndex() {
        return index;
    }

    public FileDataCollectorException(int index) {
        super(MoserError.MSR_UPL_FILE_DATA_COLLECTOR, String.valueOf(index));
        this.httpStatus = 400;
        this.index = index;
    }

    /**
     * Same as the constructor above, but it also keeps the underlying cause.
     */
    public FileDataCollectorException(int index, Throwable cause) {
        super(MoserError.MSR_UPL_FILE_DATA_COLLECTOR, cause, String.valueOf(index));
        this.httpStatus = 400;
        this.index = index;
    }
}
