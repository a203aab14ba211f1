package com.ibm.norbevia.jdbc.adaptor.util;

/**
 * The basic exception class raised by CODA.
 * 
 */
public class AdaptorException extends RuntimeException {
    /**
     * Package-private, unlike the private serialVersionUID fields of the other exception classes.
     */
    static final long serialVersionUID = 1;

    /**
     * Default constructor.
     */
    public AdaptorException() {}

    /**
     * Constructor for subclasses.
     * 
     * @param msg descriptive message
     */
    public AdaptorException(String msg) {
        super(msg);
    }

    /**
     * Constructor for subclasses.
     * 
     * @param cause original Throwable
     */
    public AdaptorException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructor for subclasses.
     * 
     * @param msg descriptive message
     * @param cause original Throwable
     */
    public AdaptorException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * A convenience constructor that uses the format string to wrap the varags.
     * 
     * @param format A format string used to wrap the varargs data to create a
     *            log message
     * @param args a sequence of objects that that are to be included in the log
     */
    public AdaptorException(String format, Object... args) {
        // A call with a single String argument binds to the String constructor, not this one, so a
        // lone message is never run through String.format. With args present, a format error
        // throws IllegalFormatException before this exception is built.
        super(String.format(format, args));
    }

}
