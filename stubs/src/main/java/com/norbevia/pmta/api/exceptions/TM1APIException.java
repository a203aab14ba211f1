// Stand-in for the planning engine SDK's server API exception (com.norbevia.pmta.api.exceptions).
package com.norbevia.pmta.api.exceptions;

public class TM1APIException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TM1APIException(String message) {
        super(message);
    }

    public TM1APIException(String message, Throwable cause) {
        super(message, cause);
    }
}
