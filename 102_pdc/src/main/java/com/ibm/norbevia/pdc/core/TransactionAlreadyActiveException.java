package com.ibm.norbevia.pdc.core;

/**
 * TransactionAlreadyActiveException is thrown when the Session.begin() call is
 * made while a transaction is already in progress on the given Session.
 * <br>
 * <br>
 * Transaction nesting is not allowed: a transaction must be committed or rolled back before a new one can be
 * started.
 */
public class TransactionAlreadyActiveException extends TransactionException {

    /**
     * Constructs a TransactionAlreadyActiveException with an explicit message.
     * 
     * @param message
     *            The message that will be returned by getMessage(). For
     *            more information about exception chaining please see
     *            {@link Throwable#Throwable(java.lang.String)
     *            Throwable(java.lang.String)}.
     * 
     */
    public TransactionAlreadyActiveException(String message) {
        // Used when begin is called on a session whose transaction is still open.
        super(message);
    }

    /**
     * Constructs a TransactionAlreadyActiveException with an implicit message.
     * 
     * @param t
     *            The cause of this exception. For more
     *            information about exception chaining please see
     *            {@link Throwable#Throwable(java.lang.Throwable)
     *            Throwable(java.lang.Throwable)}.
     * 
     */
    public TransactionAlreadyActiveException(Throwable t) {
        // The message is taken from the cause, as in the Throwable constructor.
        super(t);
    }

}
