/*
 * Reports a module that could not be washed, always with the argument-free MSR_MODULE_WASH message
 * and an HTTP status chosen by the caller.
 */
package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import javax.ws.rs.core.Response;

/**
 * A module cannot be cleaned of what it no longer uses.
 */
public class ModuleWashException extends MoserException {

    private static final long serialVersionUID = 1L;

    public ModuleWashException(Response.Status status) {
        super(MoserError.MSR_MODULE_WASH);
        // A JAX-RS status is reduced to its number, so Response.Status.CONFLICT gives 409.
        this.httpStatus = status.getStatusCode();
    }

    public ModuleWashException(int status) {
        super(MoserError.MSR_MODULE_WASH);
        this.httpStatus = status;
    }
}
