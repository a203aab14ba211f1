// Stand-in for the dispatcher SDK's exception for a service description that cannot be configured.
package com.norbevia.pogo.pdk;

public class PogoConfigException extends PogoException
{
    public PogoConfigException(String message)
    {
        super(message);
    }

    public PogoConfigException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
