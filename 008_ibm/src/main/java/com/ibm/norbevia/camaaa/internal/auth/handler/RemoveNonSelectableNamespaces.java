package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManager;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Handler implementation-responsible to remove the namespace from the list of
 * available namespaces which are not selectable.
 */
public class RemoveNonSelectableNamespaces extends DefaultHandler
{
    // /////////////////////////////////////////////////////////////////
    // private data members
    // /////////////////////////////////////////////////////////////////
    private NamespaceManager namespaceManager;

    // /////////////////////////////////////////////////////////////////////////
    // Handler Implementation

    /**
     * Overrides handleInboundRequest to remove the non-selectable namespaces
     * from the list of available namespaces of the message context.
     * 
     * @param theContext
     *            the message context to process.
     * @return true if the processing must continue further or go back to the
     *         transport. False otherwise.
     */
    @Override
    protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
    {
	// Get the list of available namespace
	Set availableNS = (Set) theContext
		.get("com.ibm.norbevia.camaaa.internal.common.handler.message.availableNamespaces");

	// An empty set skips the lookup of selectable namespaces entirely.
	if (!availableNS.isEmpty())
	{
	    Set selectableNS = new HashSet();
	    // Holds Namespace objects, not IDs, so the check below compares the looked-up Namespace
	    // against them; equality of Namespace decides membership.
	    selectableNS.addAll(Arrays.asList(namespaceManager
		    .getSelectableAuthenticationNamespaces()));

	    for (Iterator it = availableNS.iterator(); it.hasNext();)
	    {
		String namespaceID = (String) it.next();
		// An ID the manager does not know yields whatever getNamespace returns for it; unless that
		// is in the selectable set, the ID is removed.
		Namespace namespace = namespaceManager
			.getNamespace(namespaceID);
		if (!selectableNS.contains(namespace))
		{
		    // Removal goes through the iterator so the set can shrink during the loop without
		    // ConcurrentModificationException.
		    it.remove();
		}
	    }

	}

	return true;
    }

    /**
     * Override {@link Handler#init(HandlerInfo)}to perform the
     * handler-specific initialization code. This retrieves the namespace
     * manager.
     * 
     * @param theConfig the info object to process.
     */
    @Override
    public void init(HandlerInfo theConfig) throws LocalizableException
    {
	// Must run before handleInboundRequest; otherwise namespaceManager is null when the available
	// set is non-empty.
	namespaceManager = (NamespaceManager) theConfig
		.get("com.ibm.norbevia.camaaa.internal.common.NamespaceManager");

    }
}
