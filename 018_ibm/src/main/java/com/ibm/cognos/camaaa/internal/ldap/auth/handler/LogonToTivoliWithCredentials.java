package com.ibm.cognos.camaaa.internal.ldap.auth.handler;

import com.ibm.cognos.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.cognos.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.cognos.camaaa.internal.common.handler.MessageContext;

public class LogonToTivoliWithCredentials
	extends DefaultHandler
{
    
	@Override
	protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
	{
		return false;
	}   
}
