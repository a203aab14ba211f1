// Stand-in for the CCL Java library's unsupported-operation exception (com.norbevia.ccl4j.exceptions).
package com.norbevia.ccl4j.exceptions;

public class CCLUnsupportedOperationException extends CCLRuntimeException {
    private static final long serialVersionUID = 1L;

    public CCLUnsupportedOperationException(String message) {
        super(message);
    }
}
