/*
 * Lazily builds one static AuthorizationAdapter and hands it out on every call. The first call
 * initializes the AccessControlModule singleton and wraps it, together with the basic message
 * context helper, in a DefaultAccessControlFactory that backs a DefaultAuthorizationAdapter. If
 * initialization throws AccessControlException, it logs a fatal entry and falls back to a
 * NoAccessAuthorizationAdapter, which fails every request. Because the field is static, all
 * factory objects share the one adapter.
 */
package com.ibm.norbevia.cm.repositoryService.authorization;

import com.norbevia.cmutils.log.LogKitACLBridge;
import com.norbevia.cmutils.log.LogKitACLBridgeFactory;
import com.ibm.norbevia.camaaa.internal.accesscontrol.AccessControlModuleImpl;
import com.ibm.norbevia.cm.repositoryService.messagecontext.BasicMessageContextHelper;
import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlException;

/**
 * Gets the singleton instance of the AuthorizationAdapter.
 * There should be a single AuthorizationAdapter used
 * by the repository service.
 * 
 *
 */
public class AuthorizationAdapterFactory { 
	
	private static LogKitACLBridge log = LogKitACLBridgeFactory.getLog(AuthorizationAdapterFactory.class);
	
	private static AuthorizationAdapter adapterInstance;
	
	public AuthorizationAdapter getAdapterInstance() {
		if (adapterInstance == null) {
			try {
				AccessControlModuleImpl acm = AccessControlModuleImpl.getInstance();
				acm.initialize();
				AccessControlFactory acf = new DefaultAccessControlFactory(acm, BasicMessageContextHelper.getInstance());
				adapterInstance = new DefaultAuthorizationAdapter(acf);
			} catch (AccessControlException e) {
				log.fatal("Unable to initialize the Access Control Module", e);
				// The fallback is stored in the static field as well, so later calls return it and
				// do not retry initialization.
				adapterInstance = new NoAccessAuthorizationAdapter();
			}
		}
		
		return adapterInstance;
	}
}
