// Stand-in for the content manager SDK's CMRuntimeException: an unchecked failure of a content manager request.
package com.norbevia.cm.server;

public class CMRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public CMRuntimeException(Throwable cause)
    {
        super(cause);
    }
}
