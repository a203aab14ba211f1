package com.ibm.norbevia.camaaa.internal.common.exception;

import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * A server fault for an unexpected error inside the service; the actor names the class where it
 * happened and the cause, when given, is kept in the fault detail.
 */
public class InternalErrorException extends SoapFaultException
{
    private static final long serialVersionUID = 1L;

    public InternalErrorException(String theActor)
    {
        // The message takes no arguments. What went wrong is carried only by the actor and the
        // cause.
        super("Server", SERVER_FAULT_STRING, theActor, null, "AAA_CAP_INTERNAL_ERROR", new Message("AAA_SYS_E_INTERNAL_ERROR"));
    }

    public InternalErrorException(String theActor, Throwable theCause)
    {
        super("Server", SERVER_FAULT_STRING, theActor, null, "AAA_CAP_INTERNAL_ERROR", new Message("AAA_SYS_E_INTERNAL_ERROR"), theCause);
    }
}
