/*
 * Builds AccessControl instances on demand. Each one gets its own ExternalIdentityProvider, wired
 * to an HttpCommandFactory that wraps the caller's HttpMethodFactory. Non-empty policy bytes
 * produce a CAMAccessControl that checks those policies through the module. Otherwise a
 * CMAccessControl is built for the store ID, and it shares that same command factory. The overload
 * that takes only the HttpMethodFactory returns a DefaultAccessControl, which refuses every
 * isAccessGranted call and serves burst checks.
 */
package com.ibm.norbevia.cm.repositoryService.authorization;

import com.norbevia.cm.client.cmapi.HttpCommandFactory;
import com.norbevia.cm.repositoryPluginFramework.AccessControlHelper;
import com.norbevia.cm.repositoryPluginFramework.identity.ExternalIdentityProvider;
import com.norbevia.cm.repositoryPluginFramework.identity.IdentityProvider;
import com.norbevia.cmutils.http.HttpMethodFactory;
import com.ibm.norbevia.cm.repositoryService.connection.CMAccessControl;
import com.ibm.norbevia.cm.repositoryService.messagecontext.MessageContextHelper;
import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlModule;

/**
 * The DefaultAccessControlFactory creates AccessControl's that
 * check the given policies through the Access Control Module
 * or, when no policies are given, ask Content Manager about
 * the given store ID. 
 *
 */
public class DefaultAccessControlFactory implements AccessControlFactory {

	private final AccessControlModule acm;
	private final MessageContextHelper contextHelper;
	private final AccessControlHelper acmHelper;
	
	DefaultAccessControlFactory(AccessControlModule acm, MessageContextHelper contextHelper) {
		// Uses the shared AccessControlHelper instance when none is supplied.
		this(acm, contextHelper, AccessControlHelper.getInstance());
	}
	
	DefaultAccessControlFactory(AccessControlModule acm, MessageContextHelper contextHelper, AccessControlHelper helper) {
		this.acm = acm;
		this.contextHelper = contextHelper;
		this.acmHelper = helper;
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.authorization.AccessControlFactory#getAccessControl(java.lang.String, byte[], com.norbevia.cmutils.http.HttpMethodFactory)
	 */
	public AccessControl getAccessControl(String storeID, byte[] policies, HttpMethodFactory httpMethodFactory) {
		
		// Only the case where both are null is rejected. A zero-length policy array with a null
		// storeID passes this check and reaches the CMAccessControl branch with a null store ID.
		if (storeID == null && policies == null) {
			throw new IllegalArgumentException("Must provide storeID or policies");
		}
		
		AccessControl control = null;
		
		HttpCommandFactory commandFactory = new HttpCommandFactory(httpMethodFactory);
		IdentityProvider identityProvider = new ExternalIdentityProvider();
		identityProvider.setCommandFactory(commandFactory);
		
		// Example: a zero-length array counts as no policies, so storeID "s1" with new byte[0]
		// builds a CMAccessControl for "s1".
		if (policies != null && policies.length > 0) {
			control = new CAMAccessControl(acm, acmHelper, contextHelper, identityProvider, policies);
		} else {
			control = new CMAccessControl(storeID, contextHelper, acmHelper, identityProvider, commandFactory);
		}
		
		return control;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.authorization.AccessControlFactory#getAccessControl(com.norbevia.cmutils.http.HttpMethodFactory)
	 */
	public AccessControl getAccessControl(HttpMethodFactory httpMethodFactory) {
		// Same identity wiring as above, but with no store or policies attached.
		HttpCommandFactory commandFactory = new HttpCommandFactory(httpMethodFactory);
		IdentityProvider identityProvider = new ExternalIdentityProvider();
		identityProvider.setCommandFactory(commandFactory);
		
		return new DefaultAccessControl(acmHelper, contextHelper, identityProvider);
	}
}
