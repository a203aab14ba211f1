package com.ibm.norbevia.bux;

/**
 * BUXException is a runtime exception that carries an optional error code.
 */
public class BUXException extends RuntimeException
{
    private static final long serialVersionUID = -6963593082278956399L;
    /**
     * The default error code is null, so getErrorCode returns null unless the three-argument
     * constructor supplied a code.
     */
    private static final String DEFAULT_ERROR_CODE = null;
    private final String errorCode;

    /**
     * Constructs a new BUXException object with a default error code value.
     */
    public BUXException()
    {
        // Every constructor funnels into the three-argument one, so the message, cause and code
        // are always set in one place.
        this(null, null, DEFAULT_ERROR_CODE);
    }

    /**
     * Constructs a new BUXException object with the specified message and a default error code value.
     * @param  theMessage the message.
     */
    public BUXException(String theMessage)
    {
        this(theMessage, null, DEFAULT_ERROR_CODE);
    }

    /**
     * Constructs a new BUXException with a default error code using the supplied cause.
     * @param theCause the raw exception.
     */
    public BUXException(Throwable theCause)
    {
        this(null, theCause, DEFAULT_ERROR_CODE);
    }

    /**
     * Constructs a new BUXException with a default error code using the supplied exception and message.
     * @param theMessage the message.
     * @param theCause the raw exception.
     */
    public BUXException(String theMessage, Throwable theCause)
    {
        this(theMessage, theCause, DEFAULT_ERROR_CODE);
    }
    
    /**
     * Constructs a new BUXException object using the supplied exception, message and error code.
     * @param theCause the raw exception.
     * @param theMessage the message.
     * @param theErrorCode the error code.
     */
    public BUXException(String theMessage, Throwable theCause, String theErrorCode)
    {
        super(theMessage, theCause);
        this.errorCode = theErrorCode;
    }
    
    public String getErrorCode()
    {
        return errorCode;
    }
}
