/*
 * Ends an LDAP session on an inbound request by closing the directory context held by the visa in
 * the message context and then removing that visa, returning true so processing continues.
 */
package com.ibm.norbevia.camaaa.internal.ldap.auth.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.ldap.auth.LDAPVisa;

import javax.naming.NamingException;

public class LogoffUser 
	extends DefaultHandler
{
	
	protected boolean handleInboundRequest(MessageContext theContext)
		throws SoapFaultException
	{
		LDAPVisa visa = (LDAPVisa) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.visa");
		
		try
		{
			// A NamingException from close is ignored, so the visa is still removed.
			visa.getContext().close();
		}
		catch(NamingException e)
		{
			// ignore
		}
		
		// remove the visa from the context
		theContext.remove("com.ibm.norbevia.camaaa.internal.common.handler.message.visa");
		
		return true;
	}
	

}
