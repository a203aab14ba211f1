/*
 * Reports a cancelled task as a 409 error whose one message argument is the operation, which is
 * also kept for callers to read.
 */
package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;

/**
 * A task was cancelled.
 */
public class MoserCancelException extends MoserException {

    private static final long serialVersionUID = 1L;

    private final String operation;

    /** What was cancelled. */
    public String getOperation() {
        return operation;
    }

    public MoserCancelException(String operation) {
        super(MoserError.MSR_TASK_CANCELLED, operation);
        // Set after super(...) so it replaces the 500 that MoserException's field initializer
        // sets, and the MoserException(Throwable) wrapper copies this 409 along.
        this.httpStatus = 409;
        this.operation = operation;
    }
}
