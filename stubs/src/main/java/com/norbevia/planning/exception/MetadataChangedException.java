// Stand-in for the planning engine SDK's exception for metadata changed meanwhile (com.norbevia.planning.exception).
package com.norbevia.planning.exception;

import com.norbevia.ccl4j.exceptions.CCLRuntimeException;

public class MetadataChangedException extends CCLRuntimeException {
    private static final long serialVersionUID = 1L;

    public MetadataChangedException(String message) {
        super(message);
    }
}
