package com.ibm.norbevia.cm.repositoryService.authorization;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.AccessControlHelper;
import com.norbevia.cm.repositoryPluginFramework.identity.IdentityProvider;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.messagecontext.MessageContextHelper;

/**
 * Simple implementation of an AccessControl that is
 * not bound to any object or policies.
 * It only relies on the common burst access check;
 * isAccessGranted never grants access.
 *
 */
class DefaultAccessControl extends BaseAccessControl {

	
	/**
	 * Creates a new DefaultAccessControl.
	 */
	DefaultAccessControl(AccessControlHelper acmHelper, MessageContextHelper helper, IdentityProvider identityProvider) {
		super(acmHelper, helper, identityProvider);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.authorization.AccessControl#isAccessGranted(java.lang.String, java.lang.String, com.norbevia.pogo.pdk.MessageContext)
	 */
	public boolean isAccessGranted(String passportID, String accessRequired,
			MessageContext mc) throws RepositoryException {
		// This control holds no object or policies, so it never grants object access; only the
		// inherited burst check can succeed.
		return false;
	}
}
