// Stand-in for the planning engine SDK's lost-connection exception (com.norbevia.planning.exception).
package com.norbevia.planning.exception;

import com.norbevia.ccl4j.exceptions.CCLRuntimeException;

/** The connection to the server was lost; the caller may open a new one and retry. */
public class ServerConnectionLostException extends CCLRuntimeException {
    private static final long serialVersionUID = 1L;

    public ServerConnectionLostException() {
        super("the connection to the server was lost");
    }

    public ServerConnectionLostException(String message) {
        super(message);
    }
}
