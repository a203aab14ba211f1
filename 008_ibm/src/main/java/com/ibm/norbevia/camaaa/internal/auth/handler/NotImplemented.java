/*
 * Handler that throws an unchecked RuntimeException on every message, inbound or outbound, so any
 * chain configured with it stops at this handler.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

/**
 * A place holder.
 */
public class NotImplemented extends DefaultHandler
{
	
	/**
	 * @see com.ibm.norbevia.camaaa.internal.common.handler.Handler#handleMessage(com.ibm.norbevia.camaaa.internal.common.handler.MessageContext)
	 */
	public boolean handleMessage(MessageContext theContext)
		throws SoapFaultException
	{
		throw new RuntimeException("Not Implemented.");
	}
}
