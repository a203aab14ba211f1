package com.ibm.norbevia.camaaa.internal.admin.cognosns;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * This class contains a cache of Namespace's objects (users, groups, roles) 
 * and their members.
 * 
 *
 */
public class MembershipCache {
    /**
     * The empty string marks entries shared by all tenants; NorbeviaNSCache maps a missing tenantID
     * to this value.
     */
    private static final String PUBLIC_TENANT_ID = "";

    private final class BaseClassProxy {
        private final String tenantID;
        private final BaseClass baseClass;
        private BaseClassProxy(String theTenantID, BaseClass theBaseClass ) {
            tenantID = theTenantID;
            baseClass = theBaseClass;
        }
    }

    /**
     * Keyed by member tenant ID; each value maps a member to the proxies of the objects it belongs
     * to.
     */
    private final HashMap<String,HashMap> memberCaches = new HashMap<String,HashMap>();

    /**
     * @param object BaseClass that is a parent object
     * @param objectTenantID TenantID that should be used for resolving object
     * @param member BaseClass that is a child object 
     * @param memberTenantID TenantID to be used to map to OBJECT as Namespace uses tenant as a subdomain or group
     */
    public void addMember(BaseClass object, String objectTenantID, BaseClass member, String memberTenantID) {
        // Caches are partitioned by the member's tenant, while the parent's tenant travels in the
        // proxy for filtering on lookup.
        HashMap<BaseClass,LinkedHashSet<BaseClassProxy>> memberCache = memberCaches.get(memberTenantID);
        if(memberCache==null) {
            memberCache=new HashMap<BaseClass,LinkedHashSet<BaseClassProxy>>();
            memberCaches.put(memberTenantID, memberCache);
        }
        LinkedHashSet<BaseClassProxy> theMemberList = memberCache.get(member);
        // BaseClassProxy has no equals or hashCode, so each new proxy counts as distinct, and
        // adding the same pair twice stores it twice.
        BaseClassProxy baseClassProxy = new BaseClassProxy(objectTenantID,object);
        if (theMemberList == null) {
            theMemberList = new LinkedHashSet<BaseClassProxy>();
            theMemberList.add(baseClassProxy);
            memberCache.put(member, theMemberList);
        } else {
            theMemberList.add(baseClassProxy);
        }
    }

    /**
     * @param theMembership
     * @param camID user, group, or role for which we're seeking the membership information
     */
    private void expandMembership(LinkedHashSet<BaseClass> theMembership, BaseClass camID, String tenantID) {
        LinkedHashSet<BaseClass> directMembership = getDirectMemberOf(camID,tenantID);
        if (directMembership == null) {
            return;
        }
        Iterator<BaseClass> it = directMembership.iterator();
        while (it.hasNext()) {
            // Each parent's own parents are added recursively; the result holds ancestors at every
            // level, in the order they were found.
            BaseClass currentCamID = it.next();
            theMembership.add(currentCamID);
            // A membership cycle would recurse without end, because the check for already seen
            // entries is never made before recursing.
            expandMembership(theMembership, currentCamID,tenantID);
        }
    }

    /**
     * @param camID A user, group, or role for which we're seeking the complete set of memberships
     * @return The complete set of groups and roles that this user, group, or role is a member of
     */
    public LinkedHashSet<BaseClass> getCompleteMembershipOf(BaseClass camID, String tenantID) {
        LinkedHashSet<BaseClass> membership = new LinkedHashSet<BaseClass>();
        expandMembership(membership, camID,tenantID);
        if (membership.size() == 0) {
            return null;
        }
        return membership;
    }

    /**
     * @param camID A user, group, or role
     * @return The objects that camID is a direct member of, or null if there are none
     */
    public LinkedHashSet<BaseClass> getDirectMemberOf(BaseClass camID, String tenantID) {
        HashSet<String> cacheTenants = new HashSet<String>();
        ArrayList<HashMap<BaseClass,LinkedHashSet<BaseClass>>> caches = new ArrayList<HashMap<BaseClass, LinkedHashSet<BaseClass>>>();
        // Public entries are always searched, and tenant-specific entries are added for a
        // non-public tenant.
        if(memberCaches.containsKey(PUBLIC_TENANT_ID)) {
            cacheTenants.add(PUBLIC_TENANT_ID);
            caches.add(memberCaches.get(PUBLIC_TENANT_ID));
        }
        
        if(!PUBLIC_TENANT_ID.equals(tenantID) && memberCaches.containsKey(tenantID)) {
            cacheTenants.add(tenantID);
            caches.add(memberCaches.get(tenantID));
        }        

        LinkedHashSet<BaseClass> directMemberOf = new LinkedHashSet<BaseClass>();
        Iterator it = caches.iterator();
        while(it.hasNext()){
            HashMap<BaseClass,LinkedHashSet<BaseClassProxy>> cache = (HashMap<BaseClass, LinkedHashSet<BaseClassProxy>>) it.next();
            LinkedHashSet<BaseClassProxy> tenantDirectMemeberOf = cache.get(camID);
            if(tenantDirectMemeberOf != null) {
                Iterator it2 = tenantDirectMemeberOf.iterator();
                while(it2.hasNext()){
                    BaseClassProxy baseClass = (BaseClassProxy) it2.next();
                    // A parent is kept only if its tenant is public or the requested tenant, so
                    // parents from other tenants are excluded.
                    if( cacheTenants.contains(baseClass.tenantID) ) {
                        directMemberOf.add(baseClass.baseClass);
                    }
                }
            }
            
        }
        // Null rather than an empty set signals "no memberships" to callers and ends the recursion
        // in expandMembership.
        if (directMemberOf.size() == 0) {
            return null;
        }
        return directMemberOf;
    }
}
