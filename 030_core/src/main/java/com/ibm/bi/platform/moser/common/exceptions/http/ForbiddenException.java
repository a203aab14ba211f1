/*
 * Denies a request with status 403 and a fixed message that takes no argument, so it does not say
 * what was refused.
 */
package com.ibm.bi.platform.moser.common.exceptions.http;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * The caller may not do what it asks.
 */
public class ForbiddenException extends MoserException {

    private static final long serialVersionUID = 1L;

    public ForbiddenException() {
        super(MoserError.MSR_FORBIDDEN);
        this.httpStatus = 403;
    }
}
