/*
 * Supplies the burst access check shared by AccessControl implementations and leaves
 * isAccessGranted to subclasses. The constructor keeps the identity provider, the access control
 * helper and the message context helper for subclass use. The burst check resolves the caller's
 * identity from the message context. It then grants access to administrators, to callers with an
 * identity equal to the owner, or to callers with an identity that also appears in the recipient
 * list.
 */
package com.ibm.norbevia.cm.repositoryService.authorization;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.AccessControlHelper;
import com.norbevia.cm.repositoryPluginFramework.identity.IdentityProvider;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.messagecontext.MessageContextHelper;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * Base abstract class for access control implementations
 * that provides common helpful methods. 
 *
 */
public abstract class BaseAccessControl implements AccessControl {

	protected final IdentityProvider identityProvider;
	protected final AccessControlHelper acmHelper;
	protected final MessageContextHelper contextHelper;
	
	/**
	 * Base constructor for common signatures.
	 * Subclasses must call this constructor. 
	 */
	protected BaseAccessControl(AccessControlHelper acmHelper, 
			                    MessageContextHelper helper, 
					            IdentityProvider identityProvider) {
		this.acmHelper = acmHelper;
		this.contextHelper = helper;
		this.identityProvider = identityProvider;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.authorization.AccessControl#hasBurstAccess(com.norbevia.pogo.pdk.MessageContext, java.util.List, java.lang.String)
	 */
	public boolean hasBurstAccess(MessageContext context, List<String> recipients, String owner) throws RepositoryException {
		Identity identity = identityProvider.getIdentity(context);
		
		if (acmHelper.isAdministrator(identity)) {
			return true;
		}
		
		// The caller's identities are copied into a set, so the owner lookup and the intersection
		// below compare plain strings and collapse duplicates.
		Set<String> identitySet = new HashSet<String>(Arrays.asList(identity.getIdentities()));
		if (identitySet.contains(owner)) {
			return true;
		}
		
		Set<String> burstRecipients = new HashSet<String>(recipients);
		
		// Example: identities {u1, g1} and recipients [g1, g2] intersect in {g1}, so the result is
		// true. An empty recipient list always yields false here.
		return !CollectionUtils.intersection(identitySet, burstRecipients).isEmpty();
	}
}
