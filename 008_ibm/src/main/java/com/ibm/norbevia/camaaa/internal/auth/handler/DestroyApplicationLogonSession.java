/*
 * Ends a logon session on inbound requests by removing the passport from the message context,
 * destroying it by ID through PassportManager and unlocking it; outbound requests pass through
 * unchanged.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

public class DestroyApplicationLogonSession extends DefaultHandler {
    protected boolean handleOutboundRequest(MessageContext theContext) throws SoapFaultException {
        return true;
    }


    public boolean handleInboundRequest(MessageContext theContext)
                    throws SoapFaultException {
		//remove the passport from the context, then destroy and unlock it
		Passport passport  = (Passport) theContext.remove("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");

        // With no passport in the context there is nothing to destroy, and the request still
        // continues.
        if (passport != null) {
			    	PassportManager passportManager = PassportManager.getInstance();
						// Destruction happens before unlock, releasing the lock taken when the
						// passport was created.
						passportManager.destroyPassport(passport.getID());
						passport.unlock();
		} 
        
        return true;
    }

}
