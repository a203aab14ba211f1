package com.ibm.neo.upgrade;

/**
 * Unchecked, so it can be thrown from the static initialiser of ContentVersion, where checked
 * exceptions are not allowed.
 */
public class InvalidContentVersionException extends RuntimeException
{
    /**
     * Fixed serial version for this Throwable subclass.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an empty exception.
     */
    public InvalidContentVersionException() {
        super();
    }

    /**
     * Creates an exception that encapsulates another exception.
     * @param t The exception to wrap.
     */
    public InvalidContentVersionException(Throwable t) {
        super(t);
    }

    /**
     * Creates an exception that contains a message.
     * @param message The exception message.
     */
    public InvalidContentVersionException(String message) {
        super(message);
    }
    
    /**
     * Creates an exception that encapsulates another exception
     * and contains a message.
     * @param message The exception message.
     * @param t The exception to wrap.
     */
    public InvalidContentVersionException(String message, Throwable t) {
        super(message, t);
    }
}
