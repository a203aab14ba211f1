package com.ibm.norbevia.cdms.ds.sforce.request.session;

/**
 * 
 * Class to represent Exception Object for SFORCE.
 * 
 * @see Exception
 *
 */
public class SForceAPIException extends Exception
{
    /**
     * Constructor for <code>SForceAPIException</code> class.
     * 
     * @param message - String containing mesage for Exception object.
     */
    public SForceAPIException(String message)
    {
        // The message becomes getMessage(), with no cause attached.
        super(message);
    }

    /**
     * Constructor for <code>SForceAPIException</code> class.
     * 
     * @param message - String containing mesage for Exception object.
     * @param exception - Throwable object indicating throwable exception.
     */
    public SForceAPIException(String message, Throwable exception)
    {
        // Keeps the original throwable as the cause, so its stack trace stays reachable through
        // getCause().
        super(message, exception);
    }

    
    /**
     * Constructor for <code>SForceAPIException</code> class.
     * 
     * @param exception - Throwable object indicating throwable exception.
     */
    public SForceAPIException(Throwable exception)
    {
        // The message is taken from the cause's toString(), or null when the cause is null.
        super(exception);
    }
}
