package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import java.util.Set;

/**
 * Handler implementation-responsible to remove the authenticated namespaces
 * from the list of available namespaces of the message context.
 */
public class RemoveAuthenticatedNamespaces extends DefaultHandler
{
    // /////////////////////////////////////////////////////////////////////////
    // Handler Implementation

    /**
     * Implements {@link Handler#handleMessage(MessageContext)} to remove the
     * authenticated namespaces from the list of available namespaces of the
     * message context.
     * 
     * @param theContext
     *            the message context to process.
     * @return true if the processing must continue further or go back to the
     *         transport. False otherwise.
     */
    @Override
    public boolean handleMessage(MessageContext theContext) throws SoapFaultException
    {
	// The cast unboxes the flag, so the context must always hold a Boolean under this key; a
	// missing entry throws NullPointerException rather than being read as inbound.
	boolean outboundDirection = (Boolean) theContext
		.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound");

	// Nothing to do on outbound messages
	if (outboundDirection)
	{
	    return true;
	}

	// The set is modified in place, so later handlers see the reduced list; it must be present and
	// mutable whenever a passport exists.
	Set availableNS = (Set) theContext
		.get("com.ibm.norbevia.camaaa.internal.common.handler.message.availableNamespaces");
	Passport passport = (Passport) theContext
		.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");

	// Remove authenticated namespaces from the list of available
	// namespaces
	if (passport != null)
	{
	    // With no passport nothing is removed and every namespace stays available.
	    Set authenticatedNSIds = passport.getAuthenticatedNamespaceIDs();
	    availableNS.removeAll(authenticatedNSIds);
	}

	return true;
    }
}
