package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

/**
 * This handler will read the namespace ID from the message context.
 * If the namespace ID is not an empty string, that means we
 * are trying to get a passport other than an anonymous passport.
 * Furthermore, if we already have a passport, the logon is primary
 * only when it targets the passport's primary namespace or the
 * existing passport is anonymous.
 * 
 */
public class IsPrimaryLogon extends DefaultHandler
{
    /**
     * @see com.ibm.cognos.camaaa.internal.common.handler.DefaultHandler#handleInboundRequest(com.ibm.cognos.camaaa.internal.common.handler.MessageContext)
     */
    protected boolean handleInboundRequest(MessageContext theContext)
    throws SoapFaultException
    {
        String nsId = (String) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");
        // A null namespace ID also counts as non-empty and takes this branch.
        if( !"".equals( nsId ))
        {
            Passport passport = (Passport) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");            
            // Passport checks short-circuit in order: no passport, same primary namespace, or an
            // anonymous existing passport all make this a primary logon. A passport with a null
            // primary namespace ID does not match the target namespace.
            return (passport == null || 
                    (passport.getPrimaryNsID() != null && passport.getPrimaryNsID().equals( nsId )) || 
                    PassportManager.getInstance().isAnonymousPassportID(passport.getID()));                    
        }
        return false;
	}

}
