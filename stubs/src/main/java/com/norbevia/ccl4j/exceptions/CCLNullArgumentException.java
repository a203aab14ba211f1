// Stand-in for the CCL Java library's null-argument exception (com.norbevia.ccl4j.exceptions).
package com.norbevia.ccl4j.exceptions;

public class CCLNullArgumentException extends CCLRuntimeException {
    private static final long serialVersionUID = 1L;

    public CCLNullArgumentException(String message) {
        super(message);
    }
}
