// Stand-in for the CCL Java library's illegal-state exception (com.norbevia.ccl4j.exceptions).
package com.norbevia.ccl4j.exceptions;

public class CCLIllegalStateException extends CCLRuntimeException {
    private static final long serialVersionUID = 1L;

    public CCLIllegalStateException(String message) {
        super(message);
    }
}
