package com.ibm.bi.platform.moser.common.exceptions.file;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * An object of the folder with the name of an upload is of another type.
 */
public class WrongTypeException extends MoserException {

    private static final long serialVersionUID = 1L;

    public WrongTypeException(String name) {
        super(MoserError.MSR_UPL_WRONG_TYPE, name);
        // 409: the name is taken in the folder, so the upload conflicts rather than fails.
        this.httpStatus = 409;
    }
}
