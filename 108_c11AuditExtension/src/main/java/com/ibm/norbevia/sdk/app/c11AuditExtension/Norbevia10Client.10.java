package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.c8HelperLibs.misc.ConversionTools;
import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Group;
import com.norbevia.developer.schemas.bibus._3.Permission;
import com.norbevia.developer.schemas.bibus._3.Policy;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.Role;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogContext;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Audit client over the content store; collects item policies, expands security memberships and
 * writes lookups and failed lookups through the database engine. Caches live for the life of the
 * instance.
 */
public class Norbevia10Client extends Norbevia10ClientBase {

	// Create the instance for the logger
	private static final LogEngine _logger = new LogEngine();

	/**
	 * Gates addSecurityMembers; while false, the expanded-members map is never written to the
	 * database.
	 */
	private boolean _isCaPolicyCalculationEnabled = true;
	
	private final boolean _isDebug;

	private DatabaseEngine _dbEngine = null;

	// cache for BC's (used for lookup)
	private HashMap _bcQueryCache = null;

	// Security expand members on account
	private HashMap _securityExpandMembersMap = new HashMap();
	/**
	 * Built lazily on first use and then reused; stays null until addSystemAdminPermissions runs.
	 */
	private HashMap _securitySystemAdminPolicies = null;

	/**
	 * Method: checkTraverseState( types are HashMaps)
	 * Applies the traverse permissions of the parent to the current permissions.
	 * 
	 * @param curPerms ,
	 *            this is the current item's permissions
	 * @param parentPerms ,this is its parent's item permissions
	 * @return <code>null</code> if there are no permissions or the parent
	 *         denies traverse to Everyone or All Authenticated Users (unless
	 *         Anonymous keeps traverse), otherwise the permissions that pass
	 *         the parent's traverse state
	 */
	private HashMap checkTraverseState(HashMap curPerms, HashMap parentPerms) throws Exception {
	    HashMap tempPerms = null;
		if (_isDebug) _logger.debug("Method checkTraverseState called");

		// If neither security object has any permissions granted
		if (curPerms == null && parentPerms == null) {
			return null;
		}

		if (parentPerms == null) { // curPerms must be NOT NULL
			// all curPerms is considered valid
			return curPerms;
		}

		// Holds only the entries that pass the parent's traverse state; curPerms and parentPerms
		// are left unchanged.
		tempPerms = new HashMap();

		// #P1# check if has Everyone.
		if (parentPerms.containsKey("CAMID(\"::Everyone\")")) {
			ContentAuditItemPoliciesItem everyonePol = (ContentAuditItemPoliciesItem) parentPerms
					.get("CAMID(\"::Everyone\")");
			if (everyonePol != null && !everyonePol.isGrantTraverse()) {
				// no access
				return null;
			}
		}
		// #P2# Check if has authenticated users with traverse
		if (parentPerms.containsKey("CAMID(\"::All Authenticated Users\")")) {
			ContentAuditItemPoliciesItem authPol = (ContentAuditItemPoliciesItem) parentPerms
					.get("CAMID(\"::All Authenticated Users\")");
			// If All Authenticated Users lacks traverse, the result is either Anonymous alone
			// (when it has traverse) or nothing; no other entry survives.
			if (authPol != null && !authPol.isGrantTraverse()) {
				// keep anonymous when traverse is true
				if (parentPerms.containsKey("CAMID(\"::Anonymous\")")) {
					ContentAuditItemPoliciesItem anoyPol = (ContentAuditItemPoliciesItem) parentPerms
							.get("CAMID(\"::Anonymous\")");
					if (anoyPol != null && anoyPol.isGrantTraverse()) {
						tempPerms.put("CAMID(\"::Anonymous\")", anoyPol);
						return tempPerms;
					}
				}
				// no access
				return null;
			}
		}

		// No own permissions: the item inherits every parent entry that grants traverse, e.g.
		// parent {A: traverse, B: read} gives {A}.
		if (curPerms == null) {
			Iterator it = parentPerms.keySet().iterator();
			while (it.hasNext()) {
				String uid = (String) it.next();
				ContentAuditItemPoliciesItem thisPol = (ContentAuditItemPoliciesItem) parentPerms
						.get(uid);
				// Every value in parentPerms is assumed to be non-null here; a null entry would
				// throw.
				if (thisPol.isGrantTraverse()) {
					tempPerms.put(uid, thisPol);
				}
			}
		} else {
			Iterator it = curPerms.keySet().iterator();
			while (it.hasNext()) {
				String uid = (String) it.next();
				ContentAuditItemPoliciesItem parentPol = (ContentAuditItemPoliciesItem) parentPerms
						.get(uid);
				if (parentPol != null && parentPol.isGrantTraverse()) {
					tempPerms.put(uid, curPerms.get(uid));
				}
			}
		}
		return tempPerms;

	}

	private void buildSystemAdminPoliciesList() {
		if (_isDebug) _logger.debug("Method buildSystemAdminPoliciesList called");
		// Guard keeps the expansion to one pass per instance; an empty map (no admins found) also
		// counts as built.
		if (_securitySystemAdminPolicies != null) {
			return;
		}

		_securitySystemAdminPolicies = new HashMap();

		ArrayList allSysAdmins = new ArrayList();
		// Roles and groups are expanded recursively, so nested members end up as accounts in this
		// list.
		expandAllMembers("CAMID(\"::System Administrators\")", allSysAdmins);
		// add the accounts to the sysadmin hashmap
		for (int i = 0; i < allSysAdmins.size(); i++) {
			com.norbevia.developer.schemas.bibus._3.BaseClass sysAdminBc = (com.norbevia.developer.schemas.bibus._3.BaseClass) allSysAdmins
					.get(i);
			if (sysAdminBc.getStoreID() != null
					&& sysAdminBc.getStoreID().getValue() != null
					&& sysAdminBc.getSearchPath() != null) {
				String id = sysAdminBc.getStoreID().getValue().get_value();
				String sp = sysAdminBc.getSearchPath().getValue();
				try {
					ContentAuditItemPoliciesItem pol = new ContentAuditItemPoliciesItem(
							id);
					pol.setIsGrantAll(true);
					pol.setSecurityObjectSp(sp);
					// Keyed by search path, so a member reached through several nested groups
					// yields one entry.
					_securitySystemAdminPolicies.put(sp, pol);
				} catch (Exception e) {
					// A member whose policy item cannot be created is skipped; the remaining
					// admins are still added.
					_logger.warn("buildSystemAdminPoliciesList - create policy item "
							+ sp + " exception: " + e);
				}
			} else {
				_logger.warn("buildSystemAdminPoliciesList - no store id or search path exist.");
			}
		}
	}

	/**
	 * Method: expandAllMembers Expand all members under the security object.
	 * 
	 * @param searchPath
	 *            , search path of the group or role to expand
	 * @param membersList
	 *            , list the found members are added to
	 * 
	 * @return (void)
	 */
	private void expandAllMembers(String searchPath,
			ArrayList membersList) {
		if (_isDebug) _logger.debug("Method expandAllMembers called for search path: "
				+ searchPath);
		if (searchPath == null || searchPath.length() == 0) {
			return; // IGNORE
		}
		if (membersList == null) {
			return; // IGNORE
		}

		PropEnum[] queryProps = { PropEnum.searchPath, PropEnum.storeID,
				PropEnum.members };

		try {
			// Only the first result is used; the search path is expected to name a single object.
			BaseClass[] queryResult = queryItem(searchPath, queryProps);
			if (queryResult == null || queryResult.length == 0) {
				_logger.warn("Query members on security object " + searchPath
						+ " has no results!!");
				return;
			}
			BaseClass secObj = queryResult[0];

			BaseClass[] members = null;
			if (secObj instanceof Group) {
				Group groupObj = (Group) secObj;
				if (groupObj.getMembers() != null) {
					members = groupObj.getMembers().getValue();
				}
			} else if (secObj instanceof Role) {
				Role roleObj = (Role) secObj;
				if (roleObj.getMembers() != null) {
					members = roleObj.getMembers().getValue();
				}
			}
			if (members == null) {
				return;
			}

			for (int i = 0; i < members.length; i++) {
				BaseClass obj = members[i];
				if (obj == null) {
					continue;// ignore invalid member
				}

				// A member without a search path would throw here and end the whole expansion
				// through the catch below, leaving the list partly filled.
				String searchP = obj.getSearchPath().getValue();

				if (obj instanceof Group || obj instanceof Role) {
					// All Authenticated Users and Everyone are added as they are, not expanded
					if (searchP.equals("CAMID(\"::All Authenticated Users\")")
							|| searchP.equals("CAMID(\"::Everyone\")")) {
						membersList.add(obj);
					} else {
						// No visited set: a group cycle would recurse until the stack overflows.
						// That error is not caught by the Exception handler.
						expandAllMembers(searchP, membersList);
					}
				} else if (obj instanceof Account) {
					membersList.add(obj);
				}
			}

		} catch (Exception e) {
			_logger.warn("Expand members on security object " + searchPath
					+ " exception: " + e);
		}

	}

	/**
	 * Method: addSystemAdminPermissions( types are HashMaps)
	 * 
	 * @param curPerms,
	 *            this is the current item's permissions
	 * 
	 * @return the permissions with the system administrator policies added;
	 *         a new map if curPerms is <code>null</code>
	 */
	private HashMap addSystemAdminPermissions(HashMap curPerms) {
		if (_isDebug) _logger.debug("Method addSystemAdminPermissions called");
		// Uses the lazily built list; once built, later membership changes are not seen by this
		// instance.
		if (_securitySystemAdminPolicies == null) {
			buildSystemAdminPoliciesList();
		}

		if (curPerms == null) {
			curPerms = new HashMap();
		}

		Iterator it = _securitySystemAdminPolicies.keySet().iterator();
		while (it.hasNext()) {
			String sysusp = (String) it.next();
			ContentAuditItemPoliciesItem sysadminPol = (ContentAuditItemPoliciesItem) _securitySystemAdminPolicies
					.get(sysusp);
			if (sysusp == null || sysusp.length() <= 0) {
				continue;
			}
			if (sysadminPol == null) {
				continue;
			}
			// System administrator entries replace any entry under the same search path in
			// curPerms; curPerms itself is changed and returned.
			curPerms.put(sysusp, sysadminPol);
		}

		return curPerms;
	}

	public void addSecurityMembers(int auditId) {
		try { 
			if (_isCaPolicyCalculationEnabled) {
				// Sends the whole map gathered so far; failures are only logged so the audit goes
				// on.
				_dbEngine.addSecurityMembers(auditId, _securityExpandMembersMap);
			}
		} catch (Exception e) {
			_logger.error("An Exception occured in Norbevia8Client::addSecurityMemebers. ", e);
		}
	}

	// ************************************************************************************
	// Process the audited items policies (raw info only, no calculation)
	// ************************************************************************************
	private HashMap processPoliciesWithoutCalculation(BaseClass thisItem,
			String itemSp, int auditId) throws Exception {

		HashMap permMap = new HashMap();
		if (_isDebug) _logger.debug("Method processPoliciesWithoutCalculation called for item: "
				+ itemSp);

		Policy[] policies = thisItem.getPolicies().getValue();
		if ( policies == null ) {
			_logger.warn("Got NULL policies object on item: "+ itemSp);
			// treat as an item without policies
			policies = new Policy[0];
		}
		if (_isDebug) _logger.debug("Got " + policies.length + " policies object for item: "+ itemSp);
		
		for (int i = 0; i < policies.length; i++) {
			Policy thisPolicy = policies[i];
			// Get the security object and its search path
			BaseClass securityObjectBc = thisPolicy.getSecurityObject();
			String securityObjectSp = securityObjectBc.getSearchPath()
					.getValue();
			String securityObjectId = null;
			// Each security object is queried and written to the lookup table once per instance;
			// later policies on other items read it from this cache.
			if (!_bcQueryCache.containsKey(securityObjectSp)) {

				PropEnum[] queryProps = { PropEnum.searchPath,
						PropEnum.defaultName, PropEnum.storeID };

				// The policy's security object carries only a reference, so it is queried again
				// for name and store id.
				securityObjectBc = reQuery(securityObjectBc, queryProps);
				if (securityObjectBc == null) {
					LogContext logContextQuery = new LogContext(auditId,
							2,
							8);
					// Tag the object search path
					logContextQuery.setObjectSp(securityObjectSp);
					_logger.warn("Unable to query security object "
							+ securityObjectSp + "' on policy " + i
							+ ".   Item is: " + itemSp, logContextQuery);
				} else {
					String securityObjectName = securityObjectBc
							.getDefaultName().getValue();
					String securityObjectType = null;
					if (securityObjectBc instanceof Account) {
						securityObjectType = RoleAuditDetailItem
								.getItemTypeDesc(6);
					} else if (securityObjectBc instanceof Group) {
						securityObjectType = RoleAuditDetailItem
								.getItemTypeDesc(4);
					} else if (securityObjectBc instanceof Role) {
						securityObjectType = RoleAuditDetailItem
								.getItemTypeDesc(3);
					} else {
						securityObjectType = RoleAuditDetailItem
								.getItemTypeDesc(0);
					}
					securityObjectId = securityObjectBc.getStoreID().getValue()
							.get_value();
					// add user info to db immediately.
					_dbEngine.addItemLookup(securityObjectId,
							securityObjectSp, securityObjectName,
							securityObjectType);
					// A failed query is not cached, so the same object is queried again on every
					// later policy that names it.
					_bcQueryCache.put(securityObjectSp, securityObjectBc);
				}
			} else { // query from Hashmap
				securityObjectBc = (BaseClass) _bcQueryCache
						.get(securityObjectSp);
				if (securityObjectBc != null
						&& securityObjectBc.getStoreID() != null
						&& securityObjectBc.getStoreID().getValue() != null) {
					securityObjectId = securityObjectBc.getStoreID().getValue()
							.get_value();
				}
			}
			// Reached both after a failed query and when a cached object has no store id.
			if (securityObjectId == null || securityObjectId.length() == 0) {
				LogContext logContextQuery = new LogContext(auditId,
						2,
						8);
				// Tag the object search path
				logContextQuery.setObjectSp(securityObjectSp);
				_logger.warn("Unable to get security object (second test): "
						+ securityObjectSp + "' on policy " + i
						+ ".   Item is: " + itemSp, logContextQuery);
				// no store id available, so use a generated id for the security object
				String pseudoId = getGeneratedItemId(securityObjectSp);
				_logger.info("Using generated security object ID '" + pseudoId
						+ "' on policy " + i + " for item: "
						+ securityObjectSp, logContextQuery);
				securityObjectId = pseudoId;
				// record the failed lookup; the item is still processed
				_dbEngine.addItemFailedLookup(auditId, securityObjectSp,
						pseudoId,
						2, true);
			}
			ContentAuditItemPoliciesItem permsItem = new ContentAuditItemPoliciesItem(
					securityObjectId);
			permsItem.setSecurityObjectSp(securityObjectSp);

			Permission[] permissions = thisPolicy.getPermissions();

			// Grant and deny flags are set separately, so one permission can carry both when the
			// policy lists both.
			for (int j = 0; j < permissions.length; j++) {
				Permission thisPermission = permissions[j];
				String access = thisPermission.getAccess().getValue();
				String name = thisPermission.getName();

				if (access.equals("grant")) {
					if (name.equals("execute")) {
						permsItem.setIsGrantExecute(true);
					} else if (name.equals("read")) {
						permsItem.setIsGrantRead(true);
					} else if (name.equals("setPolicy")) {
						permsItem.setIsGrantPolicy(true);
					} else if (name.equals("traverse")) {
						permsItem.setIsGrantTraverse(true);
					} else if (name.equals("write")) {
						permsItem.setIsGrantWrite(true);
					} else {
						_logger.warn("Unknown permission name type (" + name
								+ ") found for object '" + securityObjectId
								+ "' on item: " + itemSp);
					}
				} else if (access.equals("deny")) {
					if (name.equals("execute")) {
						permsItem.setIsDenyExecute(true);
					} else if (name.equals("read")) {
						permsItem.setIsDenyRead(true);
					} else if (name.equals("setPolicy")) {
						permsItem.setIsDenyPolicy(true);
					} else if (name.equals("traverse")) {
						permsItem.setIsDenyTraverse(true);
					} else if (name.equals("write")) {
						permsItem.setIsDenyWrite(true);
					} else {
						_logger.warn("Unknown permission name type (" + name
								+ ") found for object '" + securityObjectId
								+ "' on item: " + itemSp);
					}
				} else {
					_logger.warn("Unknown permissions access type (" + access
							+ ") found for object '" + securityObjectId
							+ "' on item: " + itemSp);
				}
			}

			// Keyed by search path: a second policy for the same security object replaces the
			// first.
			permMap.put(securityObjectSp, permsItem);
			
		}
		return permMap;
	}

	// ************************************************************************************
	// Generate a SHA-1 hex hash for the input string
	// ************************************************************************************
	private String generateHash(String input) {
	    String hash = null;
		if (_isDebug) _logger.debug("Method generateHash() called for input: " + input);
		String mdAlgorithm = "SHA-1";
		try {
			MessageDigest messagedigest = MessageDigest
					.getInstance(mdAlgorithm);
			// Uses the platform default charset, so the same search path could give another hash
			// on a machine with another default charset.
			byte[] result = messagedigest.digest(input.getBytes());
			hash = ConversionTools.byteArrayToHexString(result);
		} catch (NoSuchAlgorithmException e) {
			_logger.error("Encryption algorithm " + mdAlgorithm
					+ " not found", e);
		}
		if (_isDebug) _logger.debug("Hash value " + hash + " generated for input: "
				+ input);
		// SHA-1 gives 20 bytes, so a non-null result is 40 hex characters.
		return hash;
	}
}
