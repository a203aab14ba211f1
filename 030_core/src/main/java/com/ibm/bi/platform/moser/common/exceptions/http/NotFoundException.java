/*
 * Reports that a requested resource does not exist, with status 404 and a fixed message that takes
 * neither argument nor cause.
 */
package com.ibm.bi.platform.moser.common.exceptions.http;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * What the caller asks for does not exist.
 */
public class NotFoundException extends MoserException {

    private static final long serialVersionUID = 1L;

    public NotFoundException() {
        super(MoserError.MSR_NOT_FOUND);
        this.httpStatus = 404;
    }
}
