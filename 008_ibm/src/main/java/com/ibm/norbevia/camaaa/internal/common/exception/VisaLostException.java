package com.ibm.norbevia.camaaa.internal.common.exception;

import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * The namespace no longer knows the visa of a passport (its session there is gone); the
 * passport that holds it is destroyed by the caller.
 */
public class VisaLostException extends SoapFaultException
{
    private static final long serialVersionUID = 1L;

    public VisaLostException(String theActor)
    {
        // Reported as a Client fault with a message that takes no arguments. The constructors
        // differ only in keeping a cause.
        super("Client", CLIENT_FAULT_STRING, theActor, null, "AAA_CAP_NAMESPACE_CONNECTION_LOST", new Message("AAA_CAP_NAMESPACE_CONNECTION_LOST"));
    }

    public VisaLostException(String theActor, Throwable theCause)
    {
        super("Client", CLIENT_FAULT_STRING, theActor, null, "AAA_CAP_NAMESPACE_CONNECTION_LOST", new Message("AAA_CAP_NAMESPACE_CONNECTION_LOST"), theCause);
    }
}
