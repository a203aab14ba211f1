// Stand-in for the CCL Java library's runtime exception (com.norbevia.ccl4j.exceptions).
package com.norbevia.ccl4j.exceptions;

public class CCLRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public CCLRuntimeException(String message) {
        super(message);
    }

    public CCLRuntimeException(Throwable cause, String message) {
        super(message, cause);
    }

    public CCLRuntimeException(Throwable cause) {
        super(cause);
    }

    /** The error code: the class's simple name. */
    public String getErrorCode() {
        return getClass().getSimpleName();
    }
}
