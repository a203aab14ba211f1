package com.norbevia.accman.jcam.crypto;

/**
 * Thrown when the CAM crypto library cannot do what it was asked: a factory that is not
 * initialized, data that does not decrypt or verify, or a failure of the JDK's providers.
 */
public class CAMCryptoException extends Exception {

    private static final long serialVersionUID = 1L;

    public CAMCryptoException(String message) {
        super(message);
    }

    /**
     * Keeps the provider's or parser's exception as the cause; the message says which step failed.
     */
    public CAMCryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
