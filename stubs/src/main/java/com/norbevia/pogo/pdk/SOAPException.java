// Stand-in for the dispatcher SDK's exception for a SOAP message that cannot be read.
package com.norbevia.pogo.pdk;

public class SOAPException extends PogoException
{
    public SOAPException(String message)
    {
        super(message);
    }

    public SOAPException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
