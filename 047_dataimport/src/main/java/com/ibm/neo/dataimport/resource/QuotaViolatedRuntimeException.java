package com.ibm.neo.dataimport.resource;

import com.ibm.neo.dataimport.api.WAImportException;

/**
 * Unchecked wrapper that carries a quota violation out of a stream callback.
 */
public class QuotaViolatedRuntimeException extends RuntimeException {

    /** Unique serialization id */
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked so it can pass through stream callbacks that cannot throw checked exceptions; the
     * catcher unwraps the cause.
     */
    public QuotaViolatedRuntimeException(WAImportException cause) {
        super(cause);
    }

}
