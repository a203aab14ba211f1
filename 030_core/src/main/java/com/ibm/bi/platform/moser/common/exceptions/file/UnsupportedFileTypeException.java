/*
 * Rejects an upload whose file type cannot be imported, with status 415 from every constructor.
 * Callers pick a form by whether they have a cause or a detected type to add.
 */
package com.ibm.bi.platform.moser.common.exceptions.file;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * An uploaded file is of a type that cannot be imported.
 */
public class UnsupportedFileTypeException extends MoserException {

    private static final long serialVersionUID = 1L;

    public UnsupportedFileTypeException(String fileName) {
        super(MoserError.MSR_UNSUPPORTED_FILE_TYPE, fileName);
        this.httpStatus = 415;
    }

    public UnsupportedFileTypeException(String fileName, Throwable cause) {
        super(MoserError.MSR_UNSUPPORTED_FILE_TYPE, cause, fileName);
        this.httpStatus = 415;
    }

    /**
     * Folds the type into the single argument: "data.bin" with "X" gives "data.bin (X)". A literal
     * null as the second argument does not compile, since it matches both this form and the
     * Throwable one.
     */
    public UnsupportedFileTypeException(String fileName, String type) {
        super(MoserError.MSR_UNSUPPORTED_FILE_TYPE, fileName + " (" + type + ")");
        this.httpStatus = 415;
    }
}
