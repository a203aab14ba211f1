package com.ibm.norbevia.pdc;

/**
 * Checked exception for failures of cache operations: sessions, transactions and map access.
 */
public class CacheException extends Exception
{
    public CacheException(String message)
    {
        super(message);
    }

    /**
     * With only a cause, the message becomes the cause's toString.
     */
    public CacheException(Throwable cause)
    {
        super(cause);
    }

    public CacheException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
