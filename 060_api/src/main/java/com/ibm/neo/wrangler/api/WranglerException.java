package com.ibm.neo.wrangler.api;

/**
 * Exception that wraps any error occurred when performing wrangler operations
 */
public class WranglerException extends Exception {
    /**
     * A fixed version keeps serialized instances compatible for as long as the fields stay
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a new exception
     */
    public WranglerException() {

    }

    /**
     * Constructs a new exception with the specified detail message.
     * 
     * @param message the detail message. The detail message is saved for later
     *            retrieval by the {@link #getMessage()} method.
     */
    public WranglerException(String message) {
        // The cause is left unset, so getCause returns null.
        super(message);
    }

    /**
     * Constructs a new exception with the specified cause and a detail message
     * of {@code (cause==null ? null : cause.toString())} (which typically
     * contains the class and detail message of cause). This constructor is
     * useful for IO exceptions that are little more than wrappers for other
     * throwables.
     *
     * @param cause the cause (which is saved for later retrieval by the
     *            {@link #getCause()} method). (A <tt>null</tt> value is
     *            permitted, and indicates that the cause is nonexistent or
     *            unknown.)
     */
    public WranglerException(Throwable cause) {
        // The message is taken from cause.toString(), or is null when the cause is null.
        super(cause);
    }

    /**
     * Constructs a new exception with the specified detail message and cause.
     * <p>
     * Note that the detail message associated with <code>cause</code> is
     * <i>not</i> automatically incorporated into this exception's detail
     * message.
     *
     * @param message the detail message (which is saved for later retrieval by
     *            the {@link #getMessage()} method).
     * @param cause the cause (which is saved for later retrieval by the
     *            {@link #getCause()} method). (A <tt>null</tt> value is
     *            permitted, and indicates that the cause is nonexistent or
     *            unknown.)
     */
    public WranglerException(String message, Throwable cause) {
        // The message is used as given and does not include the cause's message.
        super(message, cause);
    }
}
