package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.c8HelperLibs.security.HMACTools;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

public class Norbevia10Client extends Norbevia10ClientBase {
    private static final LogEngine _logger = new LogEngine();
    private final boolean _isDebug;
    private HashMap _bcQueryCache;
    private boolean _isErrorProcessRoleAudit = false;
    private boolean _isErrorProcessContentAudit = false;
    private boolean _isErrorProcessAccountAudit = false;
    private boolean _isErrorProcessStatusAudit = false;
    private DatabaseEngine _dbEngine;
    private int _serverVersionId = 101;
    private String _serverId = null;
    private HashMap _securityExpandMembersMap = new HashMap<>();

    /**
     * Upper-cases only the first character and leaves the rest as is, so "role" becomes "Role" and
     * "rOLE" becomes "ROLE". Null and empty are returned unchanged.
     */
    private String fixCase(String value) {
        if (value == null || value.length() == 0) {
            return value;
        }
        StringBuffer retBuf = new StringBuffer();
        String initChar = value.substring(0, 1).toUpperCase();
        String remainder = value.substring(1);
        retBuf.append(initChar);
        retBuf.append(remainder);
        return retBuf.toString();
    }

    /**
     * Returns whole seconds from date1 to date2, negative if date2 is earlier, and truncated
     * toward zero, so 1500 ms gives 1 and -1500 ms gives -1. The -1 for a null date cannot be told
     * apart from a real one-second gap.
     */
    private int secondsDiff(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            _logger.warn("Bad date(s) passed to secondsDiff()!");
            return -1;
        }
        long diffLongMs = date2.getTime() - date1.getTime();
        long diffLongS = diffLongMs / 1000;
        // A difference beyond about 68 years overflows int; it is logged but the wrapped value is
        // still returned.
        int diffIntS = (int)diffLongS;
        if (diffIntS != diffLongS) {
            _logger.warn("Error converting long to int: " + diffLongS);
        }
        return diffIntS;
    }

    /**
     * Checks one level of a path against the filter for that depth. No filters, a depth past the
     * last filter, a negative depth or an empty filter all match; an empty or null string does
     * not.
     */
    private boolean isRecursionFilterMatch(String stringToTest, String[] filters, int depth, int auditType, int auditId) {
        if (filters == null || filters.length == 0) {
            if (this._isDebug) {
                _logger.debug("Method isRecursionFilterMatch returning TRUE due to empty filters");
            }
            return true;
        }
        if (depth >= filters.length) {
            if (this._isDebug) {
                _logger.debug("Method isRecursionFilterMatch returning TRUE as depth > filters length");
            }
            return true;
        }
        if (stringToTest == null || stringToTest.equals("")) {
            if (this._isDebug) {
                _logger.debug("Method isRecursionFilterMatch returning FALSE due to empty string to test");
            }
            return false;
        }
        if (depth < 0) {
            if (this._isDebug) {
                _logger.debug("Method isRecursionFilterMatch returning TRUE due to bad depth!");
            }
            return true;
        }
        String filterRegexp = filters[depth];
        if (this._isDebug) {
            _logger.debug("Method isRecursionFilterMatch got filter regexp at depth " + depth + ": " + filterRegexp);
        }
        if (filterRegexp.length() == 0) {
            if (this._isDebug) {
                _logger.debug("Got empty string - returning TRUE");
            }
            return true;
        }
        // A lone "*" is turned into ".*" so glob-style input still matches everything. Other
        // filters are full-string Java regular expressions, not partial matches.
        if (filterRegexp.equals("*")) {
            if (this._isDebug) {
                _logger.debug("Special case: changing expression '*' to '.*'");
            }
            filterRegexp = ".*";
        }
        if (filterRegexp == null || filterRegexp.length() == 0) {
            if (this._isDebug) {
                _logger.debug("Method isRecursionFilterMatch returning FALSE due to empty filter regexp");
            }
            return false;
        }
        try {
            boolean isMatch = Pattern.matches(filterRegexp, stringToTest);
            if (this._isDebug) {
                _logger.debug("Method isRecursionFilterMatch returning result testing name: " + stringToTest + ": " + String.valueOf(isMatch));
            }
            return isMatch;
        }
        catch (Exception e) {
            LogContext logContextException = new LogContext(auditId, auditType, 7);
            _logger.warn("Extracted bad filter at depth " + depth + " from array: " + filters.toString() + ".  Returning false for Account Audit filter test on: " + stringToTest, logContextException);
            _logger.debug("Exception: ", e);
            if (auditType == 3) {
                this._isErrorProcessAccountAudit = true;
            } else if (auditType == 2) {
                this._isErrorProcessContentAudit = true;
            }
            return false;
        }
    }

    private String getGeneratedItemId(String itemSp) throws Exception {
        String itemSpUse;
        if (itemSp == null) {
            itemSpUse = "";
        } else {
            itemSpUse = itemSp;
        }
        String hmac = HMACTools.getHmac(itemSpUse, "kludge");
        return "UnKnOwN-" + hmac;
    }

    /**
     * These flags are only ever set to true in this class, so once raised they stay raised for the
     * life of the client.
     */
    public boolean isErrorProcessRoleAudit() {
        return this._isErrorProcessRoleAudit;
    }

    public boolean isErrorProcessContentAudit() {
        return this._isErrorProcessContentAudit;
    }

    public boolean isErrorProcessAccountAudit() {
        return this._isErrorProcessAccountAudit;
    }

    public boolean isErrorProcessStatusAudit() {
        return this._isErrorProcessStatusAudit;
    }

    public int getServerVersionId() {
        return this._serverVersionId;
    }

    public void setServerVersionId(int versionId) {
        if (this._isDebug) {
            _logger.debug("Setting serverVersionId: " + versionId);
        }
        this._serverVersionId = versionId;
    }

    public String getServerId() {
        return this._serverId;
    }

    public void setServerId(String serverId) {
        if (this._isDebug) {
            _logger.debug("Setting serverId: " + serverId);
        }
        this._serverId = serverId;
    }

    /**
     * The logger gets the engine only if it is already initialised; one set before init is kept
     * here but not given to the logger.
     */
    public void setDbEngine(DatabaseEngine dbEngine) {
        this._dbEngine = dbEngine;
        if (dbEngine != null && dbEngine.isInit()) {
            _logger.setDatabaseEngine(dbEngine);
        }
    }

    public DatabaseEngine getDbEngine() {
        return this._dbEngine;
    }

    /**
     * Builds permissionsMap, keyed by search path, with the grant and deny flags from every policy
     * on the item, expanded to group and role members. Any exception is logged and rethrown.
     */
    private void processPolicies(BaseClass thisItem, String itemSp, int auditId, HashMap permissionsMap) throws Exception {
        if (this._isDebug) {
            _logger.debug("Method processPolicies called for item: " + itemSp);
        }
        try {
            Policy[] policies = thisItem.getPolicies().getValue();
            if (policies == null) {
                _logger.warn("Got NULL policies object on item: " + itemSp);
                // A null policy array is treated as no policies, so only the propagation step
                // below runs.
                policies = new Policy[0];
            }
            if (this._isDebug) {
                _logger.debug("Got " + policies.length + " policies object for item: " + itemSp);
            }
            for (int i = 0; i < policies.length; ++i) {
                Policy thisPolicy = policies[i];
                BaseClass securityObjectBc = thisPolicy.getSecurityObject();
                String securityObjectSp = securityObjectBc.getSearchPath().getValue();
                String securityObjectId = null;
                // The cache holds every security object already queried and looked up, so each
                // search path is queried and recorded in the database at most once per client.
                if (!this._bcQueryCache.containsKey(securityObjectSp)) {
                    PropEnum[] props = new PropEnum[]{PropEnum.searchPath, PropEnum.defaultName, PropEnum.objectClass, PropEnum.storeID};
                    securityObjectBc = this.reQuery(securityObjectBc, props);
                    // A failed query leaves securityObjectBc null; the ID check below then assigns
                    // a generated ID and calculatePolicies returns without adding anything for
                    // this policy.
                    if (securityObjectBc == null) {
                        LogContext logContextQuery = new LogContext(auditId, 2, 8);
                        logContextQuery.setObjectSp(securityObjectSp);
                        _logger.warn("Unable to query security object " + securityObjectSp + "' on policy " + i + ".   Item is: " + itemSp, logContextQuery);
                    } else {
                        String securityObjectName = securityObjectBc.getDefaultName().getValue();
                        String securityObjectType;
                        if (securityObjectBc instanceof Account) {
                            securityObjectType = RoleAuditDetailItem.getItemTypeDesc(6);
                        } else if (securityObjectBc instanceof Group) {
                            securityObjectType = RoleAuditDetailItem.getItemTypeDesc(4);
                        } else if (securityObjectBc instanceof Role) {
                            securityObjectType = RoleAuditDetailItem.getItemTypeDesc(3);
                        } else {
                            securityObjectType = RoleAuditDetailItem.getItemTypeDesc(0);
                        }
                        securityObjectId = securityObjectBc.getStoreID().getValue().get_value();
                        this._dbEngine.addItemLookup(securityObjectId, securityObjectSp, securityObjectName, securityObjectType);
                        this._bcQueryCache.put(securityObjectSp, securityObjectBc);
                    }
                } else {
                    securityObjectBc = (BaseClass)this._bcQueryCache.get(securityObjectSp);
                    // A cached object with no store ID falls through to the generated-ID path,
                    // logging a failed lookup again on each hit.
                    if (securityObjectBc != null && securityObjectBc.getStoreID() != null && securityObjectBc.getStoreID().getValue() != null) {
                        securityObjectId = securityObjectBc.getStoreID().getValue().get_value();
                    }
                }
                if (securityObjectId == null || securityObjectId.length() == 0) {
                    LogContext logContextQuery = new LogContext(auditId, 2, 8);
                    logContextQuery.setObjectSp(securityObjectSp);
                    _logger.warn("Unable to get security object (second test): " + securityObjectSp + "' on policy " + i + ".   Item is: " + itemSp, logContextQuery);
                    // The generated ID is a keyed hash of the search path, so the same path always
                    // gets the same ID and runs stay consistent. A null path hashes as an empty
                    // string.
                    String pseudoId = this.getGeneratedItemId(securityObjectSp);
                    _logger.info("Using generated security object ID '" + pseudoId + "' on policy " + i + " for item: " + securityObjectSp, logContextQuery);
                    securityObjectId = pseudoId;
                    this._dbEngine.addItemFailedLookup(auditId, securityObjectSp, pseudoId, 2, true);
                }
                ArrayList secMembers = null;
                if (securityObjectBc != null && (securityObjectBc instanceof Group || securityObjectBc instanceof Role)) {
                    secMembers = new ArrayList<>();
                    // The map lookup replaces the list just created; a miss falls through to a
                    // fresh list below, so the first allocation never survives.
                    secMembers = (ArrayList)this._securityExpandMembersMap.get(securityObjectId);
                    if (secMembers == null) {
                        secMembers = new ArrayList<>();
                        // The two built-in principals are not expanded; the object itself becomes
                        // the only member, so its entry is keyed by its own search path.
                        if (!securityObjectSp.equals("CAMID(\"::All Authenticated Users\")") && !securityObjectSp.equals("CAMID(\"::Everyone\")")) {
                            this.expandAllMembers(securityObjectSp, secMembers);
                        } else {
                            secMembers.add(securityObjectBc);
                        }
                        // Empty expansions are not cached, so a group or role with no members is
                        // expanded again on every policy that names it.
                        if (secMembers.size() > 0) {
                            this._securityExpandMembersMap.put(securityObjectId, secMembers);
                        }
                    }
                }
                this.calculatePolicies(permissionsMap, thisPolicy, secMembers, securityObjectId, securityObjectBc, itemSp);
            }
            // Propagate the built-in "Everyone" and "All Authenticated Users" permissions to every other entry
            ContentAuditItemPoliciesItem permsItem = null;
            if (permissionsMap != null) {
                if (permissionsMap.containsKey("CAMID(\"::Everyone\")")) {
                    permsItem = (ContentAuditItemPoliciesItem)permissionsMap.get("CAMID(\"::Everyone\")");
                }
                if (permsItem != null) {
                    Iterator it = permissionsMap.keySet().iterator();
                    while (it.hasNext()) {
                        String usersp = (String)it.next();
                        // Keys are compared ignoring case here, while map lookups above are exact,
                        // so differently cased search paths count as separate entries when built.
                        if (usersp == null || usersp.equalsIgnoreCase("CAMID(\"::Everyone\")")) continue;
                        ContentAuditItemPoliciesItem thisPol = (ContentAuditItemPoliciesItem)permissionsMap.get(usersp);
                        this.applyPolicies(thisPol, permsItem);
                    }
                }
                permsItem = null;
                if (permissionsMap.containsKey("CAMID(\"::All Authenticated Users\")")) {
                    permsItem = (ContentAuditItemPoliciesItem)permissionsMap.get("CAMID(\"::All Authenticated Users\")");
                }
                if (permsItem != null) {
                    Iterator it = permissionsMap.keySet().iterator();
                    while (it.hasNext()) {
                        String usersp = (String)it.next();
                        if (usersp == null || usersp.equalsIgnoreCase("CAMID(\"::All Authenticated Users\")") || usersp.equalsIgnoreCase("CAMID(\"::Everyone\")") || usersp.equalsIgnoreCase("CAMID(\"::Anonymous\")")) continue;
                        ContentAuditItemPoliciesItem thisPol = (ContentAuditItemPoliciesItem)permissionsMap.get(usersp);
                        this.applyPolicies(thisPol, permsItem);
                    }
                }
            }
        }
        catch (Exception e) {
            LogContext logContextException = new LogContext(auditId, 2, 3);
            _logger.error("Exception in processPolicies()", e, logContextException);
            throw e;
        }
    }

    /**
     * Merges by OR: each flag on curPol ends up true if either item had it. Nothing is done if
     * either argument is null.
     */
    private void applyPolicies(ContentAuditItemPoliciesItem curPol, ContentAuditItemPoliciesItem appliedPol) {
        if (curPol == null || appliedPol == null) {
            return;
        }
        curPol.setIsGrantExecute(appliedPol.isGrantExecute() || curPol.isGrantExecute());
        curPol.setIsGrantRead(appliedPol.isGrantRead() || curPol.isGrantRead());
        curPol.setIsGrantWrite(appliedPol.isGrantWrite() || curPol.isGrantWrite());
        curPol.setIsGrantPolicy(appliedPol.isGrantPolicy() || curPol.isGrantPolicy());
        curPol.setIsGrantTraverse(appliedPol.isGrantTraverse() || curPol.isGrantTraverse());
        curPol.setIsDenyExecute(appliedPol.isDenyExecute() || curPol.isDenyExecute());
        curPol.setIsDenyRead(appliedPol.isDenyRead() || curPol.isDenyRead());
        curPol.setIsDenyWrite(appliedPol.isDenyWrite() || curPol.isDenyWrite());
        curPol.setIsDenyPolicy(appliedPol.isDenyPolicy() || curPol.isDenyPolicy());
        curPol.setIsDenyTraverse(appliedPol.isDenyTraverse() || curPol.isDenyTraverse());
    }

    /**
     * Returns at once, adding nothing, when the policy or security object is null.
     */
    private void calculatePolicies(HashMap permMap, Policy thisPolicy, ArrayList securityMembers, String securityObjectId, BaseClass securityObjectBc, String itemSp) throws Exception {
        if (this._isDebug) {
            _logger.debug("Method calculatePolicies called for security object: " + securityObjectId);
        }
        if (thisPolicy == null || securityObjectBc == null) {
            return;
        }
        String securityObjectSp = securityObjectBc.getSearchPath() == null ? "" : securityObjectBc.getSearchPath().getValue();
        String securityObjectName = securityObjectBc.getDefaultName() == null ? "" : securityObjectBc.getDefaultName().getValue();
        String securityObjectType = securityObjectBc.getObjectClass() == null || securityObjectBc.getObjectClass().getValue() == null ? "" : securityObjectBc.getObjectClass().getValue().toString();
        // Entries are keyed by search path, not store ID, so a generated ID and a real ID for the
        // same path share one entry and the first ID is kept.
        ContentAuditItemPoliciesItem permsItem = (ContentAuditItemPoliciesItem)permMap.get(securityObjectSp);
        if (permsItem == null) {
            permsItem = new ContentAuditItemPoliciesItem(securityObjectId);
            permsItem.setSecurityObjectSp(securityObjectSp);
            permsItem.setSecurityObjectName(securityObjectName);
            permsItem.setSecurityObjectType(securityObjectType);
            permMap.put(securityObjectSp, permsItem);
        }
        // This item holds only the flags from this one policy, so members get what this policy
        // grants or denies and not what earlier policies gave the group itself.
        ContentAuditItemPoliciesItem curPermsItem = new ContentAuditItemPoliciesItem(securityObjectId);
        Permission[] permissions = thisPolicy.getPermissions();
        for (int j = 0; j < permissions.length; ++j) {
            Permission thisPermission = permissions[j];
            String access = thisPermission.getAccess().getValue();
            String name = thisPermission.getName();
            // Access and name are compared case-sensitively; any other value is logged and
            // ignored, leaving the flags unchanged.
            if (access.equals("grant")) {
                if (name.equals("execute")) {
                    permsItem.setIsGrantExecute(true);
                    curPermsItem.setIsGrantExecute(true);
                    continue;
                }
                if (name.equals("read")) {
                    permsItem.setIsGrantRead(true);
                    curPermsItem.setIsGrantRead(true);
                    continue;
                }
                if (name.equals("setPolicy")) {
                    permsItem.setIsGrantPolicy(true);
                    curPermsItem.setIsGrantPolicy(true);
                    continue;
                }
                if (name.equals("traverse")) {
                    permsItem.setIsGrantTraverse(true);
                    curPermsItem.setIsGrantTraverse(true);
                    continue;
                }
                if (name.equals("write")) {
                    permsItem.setIsGrantWrite(true);
                    curPermsItem.setIsGrantWrite(true);
                    continue;
                }
                _logger.warn("Unknown permission name type (" + name + ") found for object '" + securityObjectId + "' on item: " + itemSp);
                continue;
            }
            if (access.equals("deny")) {
                if (name.equals("execute")) {
                    permsItem.setIsDenyExecute(true);
                    curPermsItem.setIsDenyExecute(true);
                    continue;
                }
                if (name.equals("read")) {
                    permsItem.setIsDenyRead(true);
                    curPermsItem.setIsDenyRead(true);
                    continue;
                }
                if (name.equals("setPolicy")) {
                    permsItem.setIsDenyPolicy(true);
                    curPermsItem.setIsDenyPolicy(true);
                    continue;
                }
                if (name.equals("traverse")) {
                    permsItem.setIsDenyTraverse(true);
                    curPermsItem.setIsDenyTraverse(true);
                    continue;
                }
                if (name.equals("write")) {
                    permsItem.setIsDenyWrite(true);
                    curPermsItem.setIsDenyWrite(true);
                    continue;
                }
                _logger.warn("Unknown permission name type (" + name + ") found for object '" + securityObjectId + "' on item: " + itemSp);
                continue;
            }
            _logger.warn("Unknown permissions access type (" + access + ") found for object '" + securityObjectId + "' on item: " + itemSp);
        }
        if (securityMembers != null) {
            for (int k = 0; k < securityMembers.size(); ++k) {
                BaseClass thisObj = (BaseClass)securityMembers.get(k);
                String objId = "";
                String objSp = "";
                String objName = "";
                String objType = "";
                if (thisObj != null) {
                    if (thisObj.getStoreID() != null && thisObj.getStoreID().getValue() != null) {
                        objId = thisObj.getStoreID().getValue().get_value();
                    }
                    if (thisObj.getSearchPath() != null) {
                        objSp = thisObj.getSearchPath().getValue();
                    }
                    if (objId != null && objId.length() != 0) {
                        ContentAuditItemPoliciesItem tempPermsItem;
                        if (thisObj.getDefaultName() != null) {
                            objName = thisObj.getDefaultName().getValue();
                        }
                        if (thisObj.getObjectClass() != null && thisObj.getObjectClass().getValue() != null) {
                            objType = thisObj.getObjectClass().getValue().toString();
                        }
                        // Lookups are recorded only when path, name and type are all known, and a
                        // path is recorded once thanks to the shared query cache.
                        boolean isAdd = !objSp.equals("") && !objName.equals("") && !objType.equals("");
                        if (isAdd) {
                            if (!this._bcQueryCache.containsKey(objSp)) {
                                this._dbEngine.addItemLookup(objId, objSp, objName, objType);
                                this._bcQueryCache.put(objSp, thisObj);
                            }
                        } else {
                            _logger.debug("Not adding item lookup for item " + objId + " as sp/name/type is null");
                        }
                        // A member already in the map is merged by OR; flags are only ever set,
                        // never cleared, so order of policies does not change the result.
                        if ((tempPermsItem = (ContentAuditItemPoliciesItem)permMap.get(objSp)) != null) {
                            this.applyPolicies(tempPermsItem, curPermsItem);
                            continue;
                        }
                        // A new member entry starts as a copy of this policy's flags, then takes
                        // the member's own identity.
                        tempPermsItem = new ContentAuditItemPoliciesItem(curPermsItem);
                        tempPermsItem.setSecurityObjectId(objId);
                        tempPermsItem.setSecurityObjectSp(objSp);
                        tempPermsItem.setSecurityObjectName(objName);
                        tempPermsItem.setSecurityObjectType(objType);
                        permMap.put(objSp, tempPermsItem);
                        continue;
                    }
                    // Members with no store ID are logged and skipped and get no entry in the map.
                    _logger.warn("Unable to get security object (expand members) at index " + k + ": " + securityObjectSp + ", expanded member: " + thisObj.getClass() + " - " + objSp + ".   Item is: " + itemSp);
                }
            }
        }
    }

}
