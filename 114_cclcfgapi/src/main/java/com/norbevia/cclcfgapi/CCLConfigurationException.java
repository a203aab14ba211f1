package com.norbevia.cclcfgapi;

/**
 * Raised when the configuration cannot be read or a requested value is not configured.
 */
public class CCLConfigurationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public CCLConfigurationException()
    {
        super();
    }

    public CCLConfigurationException(String message)
    {
        super(message);
    }

    /**
     * Keeps the failure that made the configuration unreadable as the cause.
     */
    public CCLConfigurationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
