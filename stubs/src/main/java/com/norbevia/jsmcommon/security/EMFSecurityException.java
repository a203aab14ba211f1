// Stand-in for the job scheduler common SDK (jsmcommon): EMFSecurityException, a logon or permission failure, with the CAM fault envelope when there is one.
package com.norbevia.jsmcommon.security;

import com.norbevia.pogo.pdk.BIBusEnvelope;

public class EMFSecurityException extends Exception
{
    private final BIBusEnvelope envelope;

    public EMFSecurityException(String message)
    {
        this(message, null, null);
    }

    public EMFSecurityException(String message, Throwable cause)
    {
        this(message, cause, null);
    }

    public EMFSecurityException(String message, Throwable cause, BIBusEnvelope envelope)
    {
        super(message, cause);
        this.envelope = envelope;
    }

    /** The fault envelope that asks the user to log on (its biBusHeader holds a CAM exception), or null. */
    public BIBusEnvelope getBIBusEnvelope()
    {
        return envelope;
    }
}
