/*
 * Builds a Client fault with a fixed error code, while the caller supplies the whole message.
 */
package com.ibm.norbevia.camaaa.internal.common.exception;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

/**
 * A client fault: the request cannot be served as it was sent.
 */
public class InvalidRequestException extends SoapFaultException
{
    private static final long serialVersionUID = 1L;

    /**
     * The caller's message is passed on as it is, so the text of the fault depends entirely on the
     * call site.
     */
    public InvalidRequestException(String theActor, LocalizableMessage theMessage)
    {
        super("Client", CLIENT_FAULT_STRING, theActor, null, "AAA_CAP_E_INVALID_REQUEST", theMessage);
    }

    public InvalidRequestException(String theActor, LocalizableMessage theMessage, Throwable theCause)
    {
        super("Client", CLIENT_FAULT_STRING, theActor, null, "AAA_CAP_E_INVALID_REQUEST", theMessage, theCause);
    }
}
