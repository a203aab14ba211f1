/*
 * Decides a user's identity and cached memberships for one inbound request: handleInboundRequest
 * checks the SOAP action, takes the one account from the user-info query result, and builds two
 * parallel identity sets, one of objects and one of search-path strings. Each identity object is
 * then looked up in the cache for the request's tenant. The roles and groups found are
 * deduplicated by search path, and the account's memberOf is replaced by that cached list followed
 * by its old entries. init must run first, because it supplies the cache, the disableCM flag and
 * the namespace object that the request path reads.
 */
package com.ibm.norbevia.camaaa.internal.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.cognosns.NorbeviaNSCache;
import com.ibm.norbevia.camaaa.internal.admin.cognosns.NorbeviaOMBridgeSoapAction;
import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Group;
import com.ibm.norbevia.camaaa.internal.admin.soap.GroupImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.NamespaceImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.RoleImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPath;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPathImpl;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Handler that adds the cached Norbevia namespace groups and roles of the logged-on user to the
 * account's memberOf, and publishes the identity, group and role sets on the message context.
 */
public class QueryNorbeviaMembershipFromCache extends DefaultHandler {

	/**
	 * Key under which the handler config may supply a cache; when it is absent, init uses
	 * NorbeviaNSCache.getInstance().
	 */
	static final String NORBEVIA_NS_CACHE = "NORBEVIA_NS_CACHE";
	static final String NORBEVIA_NAMESPACE_ID = "";
	static final Group NORBEVIA_EVERYONE = new GroupImpl(
			new SearchPathImpl(NORBEVIA_NAMESPACE_ID, ":Everyone"));
	static final Group NORBEVIA_ALL_AUTH_USERS = new GroupImpl(
			new SearchPathImpl(NORBEVIA_NAMESPACE_ID,":All Authenticated Users"));
	
	// Norbevia reserved group id for All Authenticated Users on Norbevia NS
	private static final String NORBEVIA_ALL_AUTH_USERS_ID = ":All Authenticated Users";
	
	// Norbevia reserved group id for Everyone group
	private static final String NORBEVIA_EVERYONE_ID = ":Everyone";
	
	/**
	 * Read in init from the disableCM parameter, defaulting to false; when true, getUserIdentity
	 * leaves out Everyone, the Norbevia namespace and All Authenticated Users, so the cache is
	 * never asked about them.
	 */
	private boolean cmIsDisabled;
	private NorbeviaNSCache norbeviaNSCache;
	private Namespace norbeviaNamespace;
	
	/**
	 * Sorts each cached entry by class, RoleImpl first and then GroupImpl; entries of any other
	 * class are dropped and do not reach the memberOf list.
	 */
	private void addMembershipsToIdentities(LinkedHashSet<BaseClass> membership, List<BaseClass> membershipList, HashSet<String> norbeviaGroups,
			HashSet<String> norbeviaRoles) {
		Iterator<BaseClass> it = membership.iterator();
		while (it.hasNext()) {
			BaseClass member = it.next();
			if(member instanceof RoleImpl) {
				addToLists(member, membershipList, norbeviaRoles);
			} else if(member instanceof GroupImpl) {
				addToLists(member, membershipList, norbeviaGroups);
			}
		}
	}

	private void addToLists(BaseClass member, List<BaseClass> membershipList, HashSet<String> norbeviaObjects) {
		// HashSet.add returns false for a search path already seen, so a group reached through
		// both the account and Everyone is listed only once; the check compares path strings, not
		// objects.
		if(norbeviaObjects.add(member.getSearchPath().getValue())) {
			membershipList.add(member);
		}
	}

	@Override
	public void destroy()
	{
		//do nothing
	}
	
	/**
	 * norbeviaGroups and norbeviaRoles are shared across every identity, so they deduplicate over
	 * the whole user; the list order follows HashSet iteration, and identities with no cache entry
	 * are skipped.
	 */
	private List<BaseClass> getMembershipFromCache(Set<BaseClass> logonIdentity, HashSet<String> norbeviaGroups, HashSet<String> norbeviaRoles, String tenantID)
			throws SoapFaultException {
		
		List<BaseClass> membershipList = new ArrayList<BaseClass>();
		Iterator<BaseClass> it = logonIdentity.iterator();
		while(it.hasNext()) {
			LinkedHashSet<BaseClass> membership = norbeviaNSCache.getMembership(it.next(), tenantID);
			if (membership != null) {
				addMembershipsToIdentities(membership, membershipList, norbeviaGroups, norbeviaRoles);
			}
		}
		return membershipList;
	}
	
	/**
	 * Returns the string set and fills logonIdentityObjects as a side effect; each object added
	 * has its search-path value added to the returned set.
	 */
	private Set<String> getUserIdentity(Account theAccount, Set<BaseClass> logonIdentityObjects) throws SoapFaultException {
		HashSet<String> logonIdentity = new HashSet<String>();
		SearchPath searchPath = theAccount.getSearchPath();
		// The namespace itself counts as an identity; its path is built from the account's
		// namespace ID with no object part.
		SearchPath nsSearchPath = new SearchPathImpl(searchPath.getNamespaceID(), null);
		logonIdentityObjects.add(new NamespaceImpl(nsSearchPath));
		logonIdentity.add(nsSearchPath.getValue());
		logonIdentityObjects.add(theAccount);
		logonIdentity.add(searchPath.getValue());
		
		if (!cmIsDisabled) {
			logonIdentityObjects.add(NORBEVIA_EVERYONE);
			logonIdentity.add(NORBEVIA_EVERYONE.getSearchPath().getValue());
			logonIdentityObjects.add(norbeviaNamespace);
			logonIdentity.add(norbeviaNamespace.getSearchPath().getValue());
			// Only users of a namespace other than the Norbevia one count as All Authenticated
			// Users.
			if (!searchPath.getNamespaceID().equals(NORBEVIA_NAMESPACE_ID)) {
				logonIdentityObjects.add(NORBEVIA_ALL_AUTH_USERS);
				logonIdentity.add(NORBEVIA_ALL_AUTH_USERS.getSearchPath().getValue());
			}
		}
		
		BaseClass[] baseClass = theAccount.getMemberOf();
		if (baseClass != null) {
			for (int i = 0; i < baseClass.length; i++ ) {
				String objectClass = baseClass[i].getObjectClass();
				// Only entries whose object class is exactly "group" or "role" count; the
				// comparison is case-sensitive.
				if ((objectClass.equals("group")) || (objectClass.equals("role"))) {
					logonIdentityObjects.add(baseClass[i]);
					logonIdentity.add (baseClass[i].getSearchPath().getValue());
				}
			}
		}
		return logonIdentity;
	}
	 	
	@Override
	protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException {
		
		try {
			String action = (String)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapAction");
			// Any other SOAP action makes the handler return false and leaves the context
			// unchanged.
			if(!action.equals(NorbeviaOMBridgeSoapAction.getLatestSoapAction())){
				return false;
			}
			QueryResult userInfo = (QueryResult)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.userInfoQueryResult");
			if(userInfo == null) {
				throw new RuntimeException("Expected an account object");
			}
			BaseClass[] nsObjects = userInfo.getAll();
			// The query result must hold exactly one object, and it must be an Account; zero
			// objects or several objects both fail here.
			if(nsObjects.length != 1 || !(nsObjects[0] instanceof Account)) {
				throw new RuntimeException("Expected a single account object");
			}
			Account account = (Account)nsObjects[0];
			Set<BaseClass> logonIdentityObjects = new HashSet<BaseClass>();
			// Runs before memberOf is rewritten, so the identities come from the account's
			// original memberOf.
			Set<String> logonIdentity = getUserIdentity(account, logonIdentityObjects);
			HashSet<String> norbeviaGroups = new HashSet<String>();
			HashSet<String> norbeviaRoles = new HashSet<String>();
			ArrayList combinedMembershipList = new ArrayList();
			String tenantID = (String)theContext.get("com.ibm.norbevia.camaaa.internal.multitenacy.handler.tenantID"); // Can be null if the multitenancy is not enabled
			// A missing tenant is replaced so the cache lookup always gets a non-null string.
			if (tenantID == null) {
				tenantID = "";
			}
		
			List<BaseClass> norbeviaUserMembershipList = getMembershipFromCache(logonIdentityObjects, norbeviaGroups, norbeviaRoles, tenantID);
			combinedMembershipList.addAll(norbeviaUserMembershipList);
			
			// Cached Norbevia memberships go first, followed by the account's own memberOf entries.
			BaseClass[] memberOf = account.getMemberOf();
			if (memberOf != null) {
				List namedUserMembershipList = Arrays.asList(memberOf);
				combinedMembershipList.addAll(namedUserMembershipList);
			}
			account.setMemberOf((BaseClass[]) combinedMembershipList.toArray(new BaseClass[combinedMembershipList.size()]));
			
			// Cached group paths join the logon identity, but cached role paths are kept apart and
			// published only as logonRoles.
			logonIdentity.addAll(norbeviaGroups);
			theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.norbeviaIdentity", norbeviaGroups);
			theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.logonIdentity", logonIdentity);
			theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.logonRoles", norbeviaRoles);

		} catch (LocalizableException e) {
			// Cache or configuration errors reach the caller as InternalErrorException, with the
			// handler's class as context.
			throw new InternalErrorException(QueryNorbeviaMembershipFromCache.class.toString(), e );
		}
		return true;
	}
	
	
	/**
	 * The order matters: the cache must be resolved before initialize is called with the
	 * internalDispatcher value, which may be null, and with the disableCM flag.
	 */
	public void init(HandlerInfo theConfig) throws LocalizableException {
		super.init(theConfig);
		
		norbeviaNSCache = (NorbeviaNSCache) theConfig.get(NORBEVIA_NS_CACHE);
		if(norbeviaNSCache == null) {
			norbeviaNSCache = NorbeviaNSCache.getInstance();
		}
		Configuration config = (Configuration) theConfig
				.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
		
		String value = config.getOptionalValue(
				"./*[local-name()='instances']/*[local-name()='instance'][@class=\"Cognos\"]/*[local-name()='parameter'][@name=\"disableCM\"]/*[local-name()='value']/text()", Boolean.FALSE.toString());
		cmIsDisabled = Boolean.valueOf(value).booleanValue();

		Configuration rootConfig = config.getRootConfiguration();
		value = rootConfig.getOptionalValue("./*[local-name()='internalDispatcher']/*[local-name()='value']", null);
		norbeviaNSCache.initialize(value, cmIsDisabled);
		
		norbeviaNamespace = new NamespaceImpl(new SearchPathImpl(NORBEVIA_NAMESPACE_ID, null));
	}
}
