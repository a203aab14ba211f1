/*
 * On inbound requests, asks the NamespaceManager for authentication namespaces and keeps the IDs
 * of those whose provider type is not "Norbevia". It stores that set as the available namespaces
 * and returns false when it is empty. On outbound requests, it throws UnrecoverableException if
 * the set is missing or empty. init must run first to supply the NamespaceManager.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManager;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.HashSet;
import java.util.Set;

/**
 * The goal of this handler is to determine which namespaces may be used to
 * authenticate this authentication request.
 */
public class GetInitializedNamespaces extends DefaultHandler
{
	/**
	 * Set by init from HandlerInfo; null until then.
	 */
	private NamespaceManager namespaceManager;
	
	/**
	 * Inbound it collects the IDs of authentication namespaces whose provider type is not
	 * "Norbevia". Outbound it fails hard when no namespace was available.
	 */
	public boolean handleMessage(MessageContext theContext) throws SoapFaultException
    {
		boolean outboundDirection = (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound");
		boolean ret = true;
		if(outboundDirection)
		{
		    Set availableNS = (Set) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.availableNamespaces");
		    // Null covers the inbound early return, which stores nothing; size 0 covers an inbound
		    // pass that filtered out every namespace.
		    if(availableNS == null || availableNS.size() == 0)
		    {
            	throw new UnrecoverableException(GetInitializedNamespaces.class.toString(),
		    			new Message("AAA_CAP_COULD_NOT_AUTHENTICATE_USER"), new Message("AAA_AUT_NO_NAMESPACE_AVAILABLE"));
		    }
		}
		else
		{
			HashSet namespaceIds = new HashSet();
			Namespace[] namespaces = namespaceManager.getAuthenticationNamespaces();
			if (namespaces == null || namespaces.length == 0)
			{
				// Returns before any set is stored, so the outbound check finds null and throws.
				return false;
			}
			for (int i = 0; i < namespaces.length; i++)
			{
				// Case-sensitive match. For example, types "Norbevia", "LDAP", "LDAP" sharing one
				// namespace ID give a set of size 1, because the HashSet drops duplicates.
				if (!namespaces[i].getProviderType().equals("Norbevia"))
				{
					namespaceIds.add(namespaces[i].getSearchPath().getNamespaceID());
				}
			}
			if (namespaceIds.size() == 0)
			{
				ret = false;
			}
			// Stored even when empty, so the outbound pass sees size 0 and throws.
			theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.availableNamespaces", namespaceIds);
		}		
        return ret;
    }
	public void init(HandlerInfo theConfig) throws LocalizableException
    {
		namespaceManager = (NamespaceManager) theConfig.get("com.ibm.norbevia.camaaa.internal.common.NamespaceManager");
    }
	
}
