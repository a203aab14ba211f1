/*
 * Builds a Server fault whose message names the function that failed. Both constructors pass the
 * same fault code, fault string, error code and message key, and the second also hands on the
 * cause.
 */
package com.ibm.norbevia.camaaa.internal.common.exception;

import com.ibm.norbevia.camaaa.internal.msgsdk.CAM_AAA.Message;

/**
 * A server fault raised when a call to another component (named by the function) failed.
 */
public class FunctionCallFailedException extends SoapFaultException
{
    private static final long serialVersionUID = 1L;

    /**
     * theFunction goes only into the message arguments, while theActor is passed through
     * unchanged.
     */
    public FunctionCallFailedException(String theActor, String theFunction)
    {
        super("Server", SERVER_FAULT_STRING, theActor, null, "AAA_AUT_FUNCTION_CALL_FAILED",
              new Message("CAM_AAA_E_FUNCTION_CALL_FAILED", new Object[] {theFunction}));
    }

    public FunctionCallFailedException(String theActor, String theFunction, Throwable theCause)
    {
        super("Server", SERVER_FAULT_STRING, theActor, null, "AAA_AUT_FUNCTION_CALL_FAILED",
              new Message("CAM_AAA_E_FUNCTION_CALL_FAILED", new Object[] {theFunction}), theCause);
    }
}
