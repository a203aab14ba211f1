/*
 * Handler whose inbound step always returns false, so it never binds or changes the message
 * context.
 */
package com.ibm.norbevia.camaaa.internal.ldap.auth.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

public class LogonToTivoliWithCredentials
	extends DefaultHandler
{
    
	@Override
	protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
	{
		return false;
	}   
}
