/*
 * On inbound requests, reads the passport and the target namespace ID from the message context. It
 * asks DispatchToNamespaceUtility for a trusted credential for that namespace, always passing
 * false for the primary flag, and stores the result under GENERATED_TC_KEY for later reads.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.exception.AuthenticationException;
import com.ibm.norbevia.camaaa.internal.auth.soap.CredentialImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

/**
 * Create a trusted credential for the target namespace.
 */
public class GenerateTCforNamespace extends DefaultHandler
{
	/**
	 * Class.toString prefixes "class ", so the key is "class " plus the qualified class name plus
	 * ".trustedCredential"; read it through this constant.
	 */
	static final String GENERATED_TC_KEY = GenerateTCforNamespace.class.toString() + ".trustedCredential";
	
	protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
    {
        Passport passport = (Passport) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
        String nsId = (String)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");
        try
        {
            CredentialImpl credential = DispatchToNamespaceUtility.generateTC(passport, nsId, false, theContext);
            theContext.put(GENERATED_TC_KEY, credential);
        }
        catch(AuthenticationException e)
        {
            //no trusted credential is stored when authentication fails
        }
        // Returns true in both cases; an authentication failure shows only as no entry under
        // GENERATED_TC_KEY.
        return true;
    }
}
