// Stand-in for the dispatcher SDK's CamException: a CAM call that failed, with its error code.
package com.norbevia.pogo.pdk.common;

public class CamException extends Exception
{
    private final String m_errorCode;

    public CamException(String errorCode, String message)
    {
        super(message);
        m_errorCode = errorCode;
    }

    public String getErrorCodeString()
    {
        return m_errorCode;
    }
}
