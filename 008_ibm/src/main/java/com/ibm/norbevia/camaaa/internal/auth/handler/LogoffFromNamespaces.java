/*
 * Logs off, on each inbound message, every namespace the passport is authenticated to, and does
 * nothing on outbound messages. handleMessage walks the passport's namespace IDs and calls
 * invokeHandler once per ID. Each call builds its own request context carrying a bare logoff body,
 * the target namespace and the same passport. It hands that context to a handler picked from the
 * binding. It then copies every set-cookie directive from that sub-response into the original
 * response's BiBus header, so cookies from all namespaces end up in the one reply.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.Handler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerBinding;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeaderImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SetCookieVar;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;

import java.util.Iterator;
import java.util.Set;

/**
 * Logoff from multiple namespaces, one at a time.
 */
public class LogoffFromNamespaces extends DefaultHandler
{

/**
 * @see com.ibm.norbevia.camaaa.internal.common.handler.Handler#handleMessage(com.ibm.norbevia.camaaa.internal.common.handler.MessageContext)
 */
public boolean handleMessage(MessageContext context) throws SoapFaultException
{
	// Nothing to do for the outbound message.
	boolean outboundDirection = ((Boolean) context.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound")).booleanValue();
	// The outbound flag must be in the context; unboxing a missing value throws a
	// NullPointerException before any logoff happens.
	if (outboundDirection)
	{
		return true;
	}
		
	Passport passport = (Passport)(context.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport"));
	// An empty set sends no logoff and still returns true; an exception from one namespace stops
	// the loop, so later namespaces are not logged off.
	Set nsToAuth = passport.getAuthenticatedNamespaceIDs();
	for (Iterator itr = nsToAuth.iterator(); itr.hasNext(); )
	{
	    String nsID = (String) itr.next();
	    invokeHandler(nsID, context, passport);
	}
	return true;
}

private void invokeHandler(String namespace, MessageContext messageContext, Passport passport) throws SoapFaultException
{
	// Create SoapEnvelopeRequest
	String reqMsg = 
		"<SOAP-ENV:Body xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\"><bus:logoff/></SOAP-ENV:Body>";

	// Each namespace gets a fresh context built from the fixed logoff body, so no state from one
	// namespace's logoff leaks into the next.
	MessageContext newContext = messageContext.createMessageContextForNewRequest(reqMsg);

	newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", namespace);
	newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.passport", passport);
	
	// The binding is read from the new context, so that context must carry it.
	HandlerBinding handlerBinding = (HandlerBinding) newContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding");

	// Without a cloned passport the logoffNamespaces handler takes the request,
	// otherwise it goes to the dispatchToNamespace handler.
	Handler targetHandler = null;
	// Only the presence of a non-null clonedPassport value in the original context matters here;
	// its content is never read.
	if (messageContext.get("clonedPassport") == null)
	{
		targetHandler = handlerBinding.getHandler("logoffNamespaces");
	}
	else
	{
		targetHandler = handlerBinding.getHandler("dispatchToNamespace");
	}
		
	// The sub-response is read from the new context only after this call returns, so the chosen
	// handler must leave a soapResponse there.
	handlerBinding.handleRequest(newContext, targetHandler);
	
	// copy all setCookie directives from the namespace response into this response
	BiBusHeader newBiBusHdr = ((SoapEnvelopeResponse) newContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse")).getHeader().getBiBusHeader();
	BiBusHeader biBusHdr = ((SoapEnvelopeResponse) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse")).getHeader().getBiBusHeader();
	
	// A null name list means the namespace set no cookies, and the original response is left
	// unchanged.
	String[] names = ((BiBusHeaderImpl) newBiBusHdr).getSetCookieNames();	
	if (names != null)
	{
		for (int i = 0; i < names.length; i++)
		{
			SetCookieVar[] scVars = ((BiBusHeaderImpl) newBiBusHdr).getSetCookieVars(names[i]);
			if (scVars != null && scVars.length > 0)
			{
				for (int j = 0; j < scVars.length; j++)
				{
					// Each variable is copied field by field; for names "a" and "b" holding one
					// and two variables, this makes three setCookie calls on the original header.
					biBusHdr.setCookie(scVars[j].getName(), 
						scVars[j].getValue(), 
						scVars[j].getMaxAge(),
						scVars[j].getPath(),
						scVars[j].getDomain(),
						scVars[j].getSecureFlag());
				}
			}
		}
	}
}


}
