package com.ibm.bi.platform.moser.common.exceptions.file;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * A compressed upload holds a file of a type that cannot be imported.
 */
public class UnsupportedCompressedFileTypeException extends MoserException {

    private static final long serialVersionUID = 1L;

    /**
     * The file name and its extension are separate message arguments, so both can be shown.
     */
    public UnsupportedCompressedFileTypeException(String fileName, String extension) {
        super(MoserError.MSR_UPL_UNSUPPORTED_COMPRESSED_FILE_TYPE, fileName, extension);
        this.httpStatus = 415;
    }
}
