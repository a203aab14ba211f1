package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.auth.exception.NamespaceSelectionException;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManager;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

/**
 * Prompts the user to select the namespace to log on to.
 * <p>
 * The available namespaces are sorted by their default name and passed to the
 * client in a NamespaceSelectionException.
 */
public class PromptForNamespaceSelection extends DefaultHandler
{

    /**
     * Class name
     */
	private static final String ACTOR = PromptForNamespaceSelection.class.getName();

	private NamespaceManager namespaceManager;

	/**
	 * @see com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler#init(com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo)
	 */
	public void init(HandlerInfo theConfig) throws LocalizableException
	{
		namespaceManager = (NamespaceManager) theConfig.get("com.ibm.norbevia.camaaa.internal.common.NamespaceManager");
	}

	/**
	 * Always throws: either no namespace is available, or the namespaces to choose from are returned.
	 */
	protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException 
	{
		RequestContext requestContext = (RequestContext) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");

		Set<String> availableNS = (Set<String>) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.availableNamespaces");

		// Throws when no namespace is available, because there is nothing to choose from.
		if (availableNS.isEmpty())
		{
			// could not authentication to any namespace
            UnrecoverableException ue = new UnrecoverableException(ACTOR, 
            		new Message("AAA_CAP_COULD_NOT_AUTHENTICATE_USER"),
            		new Message("AAA_AUT_NO_NAMESPACE_AVAILABLE"));
            throw ue;
		}

		// create list of namespaces and sort them based on default name
        ArrayList<Namespace> namespaces = new ArrayList<Namespace>();
        // An ID that the manager does not know adds null, and sorting would then fail with a
        // NullPointerException.
        for (String id : availableNS)
        {
            namespaces.add(namespaceManager.getNamespace(id));
        }
     
        final RequestContext requestContext2 = requestContext;
        // The comparator compares default names for the request's context, using case-sensitive
        // String order.
        Comparator<Namespace> compareNamespaceByDefaultName = new Comparator<Namespace>(){
        	public int compare(Namespace ns1, Namespace ns2) {
        		return ns1.getDefaultName(requestContext2).compareTo(ns2.getDefaultName(requestContext2));
        	}
        };
        Collections.sort(namespaces, compareNamespaceByDefaultName);
        
        // present the namespaces to pick from
        NamespaceSelectionException nse = new NamespaceSelectionException(ACTOR, namespaces, requestContext);
        // Namespace choices reach the client through this exception, so this handler never returns
        // normally.
        throw nse;
	}



}
