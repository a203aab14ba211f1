/*
 * A SOAP fault for syntax errors, always attributed to the client, identified by a fixed string
 * code rather than a numeric one.
 */
package com.ibm.norbevia.camaaa.internal.ldap.admin.exception;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

public class SyntaxErrorException extends SoapFaultException
{
    private static final long serialVersionUID = 1;

    /**
     * Left null, so only the string code below sets this fault apart.
     */
    private static final Integer ERROR_CODE = null;

    private static final String ERROR_CODE_STRING = "camAdminSyntaxError";

    /**
     * Constructor
     * @param faultActor the fault actor.
     * @param message the message to include.
     */
    public SyntaxErrorException( String faultActor, LocalizableMessage message )
    {
         // Only the actor and the detail message vary between instances.
         super("Client", new Message("AAA_CAP_E_CLIENT_DID_SOMETHING_WRONG"), faultActor, ERROR_CODE, ERROR_CODE_STRING, message);
    }
}
