/*
 * Answers access checks for the repository service and caches positive answers per passport.
 * isGrantedAccess takes the passport ID from the request cookies and looks for a matching store
 * and access pair in a shared cache. On a miss it asks a store-bound AccessControl built by the
 * factory with the stored HttpMethodFactory, and caches a granted result. hasBurstAccess reads the
 * recipients and owner from a result object and delegates to an unbound AccessControl.
 * setHttpMethodFactory has to be called beforehand for isGrantedAccess to pass a non-null factory.
 */
package com.ibm.norbevia.cm.repositoryService.authorization;

import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.SearchPathHelper;
import com.norbevia.cmutils.http.HttpMethodFactory;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.messagecontext.BasicMessageContextHelper;
import com.ibm.norbevia.cm.repositoryService.messagecontext.MessageContextHelper;

import java.util.Arrays;
import java.util.List;

/**
 * The AuthorizationAdapter provides an interface to perform
 * authorization checks against an object passed into the 
 * Repository Service. Granted accesses are cached per
 * passportID. 
 *
 */
class DefaultAuthorizationAdapter implements AuthorizationAdapter {
	
	/**
	 * Static, so every adapter instance shares one cache, and it is registered with
	 * AccessControlCacheManager so clearAll empties it. Keys are passport IDs and each key holds a
	 * single grant, so a new put replaces that passport's previous grant. Values are soft
	 * references and can disappear under memory pressure.
	 */
	private static final AccessControlCache accessControlCache = AccessControlCacheManager.getNewCacheInstance();  
	
	private final AccessControlFactory accessFactory;
	private MessageContextHelper contextHelper;
	private HttpMethodFactory httpMethodFactory;

	DefaultAuthorizationAdapter(AccessControlFactory accessFactory) {
		this(accessFactory, BasicMessageContextHelper.getInstance());
	}
	
	DefaultAuthorizationAdapter(AccessControlFactory accessFactory,
			                    MessageContextHelper contextHelper) {
		this.accessFactory = accessFactory;
		this.contextHelper = contextHelper;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter#isGrantedAccess(java.lang.String, java.lang.String, com.norbevia.pogo.pdk.MessageContext, com.norbevia.cm.repositoryPluginAPI.RepositoryConnection)
	 */
	public boolean isGrantedAccess(String storeID, String accessRequired, MessageContext context, RepositoryConnection connection)
	throws RepositoryException {
		
		String passportID = contextHelper.getPassportIDFromCookies(context);
		
		// List equality compares elements in order. A cached ["s1", "read"] therefore matches only
		// a later read request on s1, not a write request.
		List<String> grant = Arrays.asList(storeID, accessRequired);
		
		// A null storeID never uses the cache and always goes to the access control.
		boolean accessGranted = storeID != null && accessControlCache.hasAccess(passportID, grant);
	
		if (!accessGranted) {
			// Null policies make the factory build a store-based control. If storeID is also null,
			// the factory throws IllegalArgumentException.
			AccessControl control = accessFactory.getAccessControl(storeID, null, this.httpMethodFactory);
			
			accessGranted = control.isAccessGranted(passportID, accessRequired, context);
			
			// if access is granted, place the object and access type in the cache indicating if a subsequent
			// call for the same access happens, this user has access.
			if (accessGranted) {
				accessControlCache.put(passportID, grant);
			}
		}
		
		return accessGranted;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter#hasBurstAccess(com.norbevia.pogo.pdk.MessageContext, com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects, com.norbevia.cmutils.http.HttpMethodFactory)
	 */
	public boolean hasBurstAccess(MessageContext context, IQueryResultObjects resultObj, HttpMethodFactory httpMethodFactory) throws RepositoryException {
		String recipientsXML = (String) resultObj.getPropertyValue("recipients");
		SearchPathHelper helper = new SearchPathHelper(recipientsXML);
		
		List<String> recipients = helper.getValues();
			
		// A null value means the recipients are unrestricted. An empty list is not null, so it
		// continues to the check, where only administrators and the owner pass.
		if (recipients == null) {
			return true; // no restrictions on the recipients.
		}
		
		String owner = (String) resultObj.getPropertyValue("owner");
		// Uses the HttpMethodFactory passed in as an argument, not the one stored by
		// setHttpMethodFactory.
		AccessControl control = accessFactory.getAccessControl(httpMethodFactory);
		return control.hasBurstAccess(context, recipients, owner);
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter#setHttpMethodFactory(com.norbevia.cmutils.http.HttpMethodFactory)
	 */
	public void setHttpMethodFactory(HttpMethodFactory httpMethodFactory) {
		// Read by later isGrantedAccess calls. It is not synchronized, so it should be set before
		// the adapter is used.
		this.httpMethodFactory = httpMethodFactory;	
	}
}
