// Stand-in for the job scheduler common SDK (jsmcommon): SDKClientException, a failed call to a BI bus service.
package com.norbevia.jsmcommon.soap.client;

public class SDKClientException extends Exception
{
    public SDKClientException(String message)
    {
        super(message);
    }

    public SDKClientException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
