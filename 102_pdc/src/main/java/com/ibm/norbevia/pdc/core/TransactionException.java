package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.CacheException;

/**
 * Raised when a session's transaction cannot begin, commit or roll back.
 */
public class TransactionException extends CacheException {

    /**
     * Being a CacheException, it is caught by any handler for cache failures in general.
     */
    public TransactionException(String message) {
        super(message);
    }

    public TransactionException(Throwable cause) {
        super(cause);
    }

    public TransactionException(String message, Throwable cause) {
        super(message, cause);
    }
}
