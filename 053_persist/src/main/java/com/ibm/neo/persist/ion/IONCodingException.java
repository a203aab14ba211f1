package com.ibm.neo.persist.ion;

/**
 * Thrown when a value cannot be converted to or from its ION form.
 */
public class IONCodingException extends RuntimeException {
    /**
     * Unchecked, so callers of encode and decode need not declare it.
     */
    private static final long serialVersionUID = 1L;

    public IONCodingException(String message) {
        super(message);
    }

    public IONCodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
