// Stand-in for the content manager's AAA interface exception.
package com.norbevia.CAM;

/** A failure that the bridge reports to the content manager. */
public class AAAException extends Exception {

    private static final long serialVersionUID = 1L;

    public AAAException(String message) {
        super(message);
    }

    public AAAException(String message, Throwable cause) {
        super(message, cause);
    }

    public AAAException(Throwable cause) {
        super(cause);
    }
}
