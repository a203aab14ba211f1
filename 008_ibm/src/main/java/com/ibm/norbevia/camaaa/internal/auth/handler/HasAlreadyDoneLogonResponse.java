/*
 * For inbound requests, returns the logon-response flag of the passport in the message context; a
 * passport must be present there, since it is dereferenced without a check.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

public class HasAlreadyDoneLogonResponse extends DefaultHandler
{
    protected boolean handleInboundRequest(MessageContext theContext)
    {
        Passport passport = (Passport) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
        return passport.getDidLogonResponse();
    }
}
