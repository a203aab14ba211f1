package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import java.util.Iterator;
import java.util.Set;

/**
 * Determine if there is only one namespace available, i.e. available namespaces 
 * that can be used to authenticate the request. If so, populate the targetNamespace
 * in the message. Otherwise, signal the chain that authentication is impeded.
 */
public class GetImpliedNamespace extends DefaultHandler
{
	/**
	 * Outbound always returns true. Inbound returns false unless exactly one namespace is
	 * available, in which case that one becomes the target.
	 */
	public boolean handleMessage(MessageContext theContext) throws SoapFaultException
	{
		boolean retval = true;
		boolean outboundDirection = (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound");
        if(!outboundDirection)
        {
            // This assumes an earlier handler has set this set, because a null set throws here.
            Set availableNS = (Set) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.availableNamespaces");
            if(availableNS.size() == 1)
            {
                //retrieve the namespace id
                Iterator it = availableNS.iterator();
                theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", it.next());                    
            }
            else
            {
                retval = false;
            }
        }
        return retval;
    }
}
