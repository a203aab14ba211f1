// Stand-in for the dispatcher SDK's checked exception of handlers.
package com.norbevia.pogo.pdk;

public class PogoException extends Exception
{
    public PogoException()
    {
    }

    public PogoException(String message)
    {
        super(message);
    }

    public PogoException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public PogoException(Throwable cause)
    {
        super(cause);
    }
}
