package com.ibm.neo.email;

/**
 * Thrown by {@link Emailer} when the SMTP server cannot be reached or refuses the message.
 */
public class EmailException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * Both constructors only pass the message and cause on to Exception; the class keeps no state
     * of its own.
     */
    public EmailException(String message)
    {
        super(message);
    }

    public EmailException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
