/*
 * On inbound requests, if an earlier step flagged the request as bounded to namespaces and exactly
 * one namespace is available, that namespace becomes the target namespace; otherwise the handler
 * returns false.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import java.util.Iterator;
import java.util.Set;

public class GetImpliedBoundedNamespace extends DefaultHandler
{
	protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
    {

		boolean retval = true;
		// remove rather than get consumes the flag, so it is not seen again in the context.
		Boolean isBounded = (Boolean)theContext.remove("com.ibm.cognos.camaaa.internal.common.handler.message.requestIsBoundedToNamespaces");
		Set<String> availableNS = (Set<String>) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.availableNamespaces");
		// The null check guards the unboxing; when the flag is true, availableNS must already be
		// set, or size() throws.
		if(isBounded != null && isBounded && availableNS.size()==1)
		{
			//get the namespace and add to message context
			Iterator<String> it = availableNS.iterator();
			theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", it.next());
		}
		else
		{
			retval = false;
		}
		return retval;
    }
}
