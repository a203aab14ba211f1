/*
 * Chains tenant id and bounding set resolution: each level uses its own resolver when it has one
 * and otherwise delegates to its parent. A namespace level can therefore fall back to a global
 * level. Every chain built through the public constructor ends in a NullTenancyResolver, which
 * reports it can resolve nothing, so the walk up the parents stops there.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

public class TenancyResolver {

    /**
     * Built only through the private constructor, so all its fields are null; its can methods
     * return false, which stops delegation before it is ever used to resolve.
     */
    public static final class NullTenancyResolver extends TenancyResolver {

        @Override
        public boolean canResolveBoundingSet() {
            return false;
        }

        @Override
        public boolean canResolveTenantId() {
            return false;
        }
    }

    private final TenancyResolver parent;
    private final BoundingSetResolver boundingSetResolver;
    private final TenantIDResolver tenantIdResolver;

    public TenancyResolver(TenancyResolver theParent, TenantIDResolver theTenantIdResolver,
            BoundingSetResolver theBoundingSetResolver) {
        // Replacing a null parent with the terminator means the delegation methods never have to
        // check parent for null.
        if (theParent == null) {
            parent = new NullTenancyResolver();
        } else {
            parent = theParent;
        }
        tenantIdResolver = theTenantIdResolver;
        boundingSetResolver = theBoundingSetResolver;
    }

    /** Internal constructor for NullTenancyResolver. */
    private TenancyResolver() {
        parent = null;
        tenantIdResolver = null;
        boundingSetResolver = null;
    }

    public boolean canResolveBoundingSet() {
        // The check recurses up the chain; for example, a level without a bounding set resolver
        // whose parent has one returns true.
        return hasBoundingSetResolver() || parent.canResolveBoundingSet();
    }

    private boolean hasBoundingSetResolver() {
        return boundingSetResolver != null;
    }

    public boolean canResolveTenantId() {
        return hasTenantIdResolver() || parent.canResolveTenantId();
    }

    private boolean hasTenantIdResolver() {
        return tenantIdResolver != null;
    }

    /**
     * Returns null when no level in the chain has a bounding set resolver.
     */
    public String[] resolveBoundingSet(Account theAccount, RequestContext theRequestContext)
            throws UnrecoverableException {
        String[] result = null;
        if (hasBoundingSetResolver()) {
            result = boundingSetResolver.resolveBoundingSet(theAccount, theRequestContext);
        } else if (parent.canResolveBoundingSet()) {
            result = parent.resolveBoundingSet(theAccount, theRequestContext);
        }
        return result;
    }

    public String resolveTenantId(Account theAccount, RequestContext theRequestContext)
            throws UnrecoverableException {
        String result = null;
        if (hasTenantIdResolver()) {
            result = tenantIdResolver.resolveTenant(theAccount, theRequestContext);
        } else if (parent.canResolveTenantId()) {
            result = parent.resolveTenantId(theAccount, theRequestContext);
        }
        return result;
    }

    /**
     * Destroys only this level's resolvers; the parent is left untouched and must be destroyed
     * separately.
     */
    public void destroy() {
        if (tenantIdResolver != null) {
            tenantIdResolver.destroy();
        }
        if (boundingSetResolver != null) {
            boundingSetResolver.destroy();
        }
    }
}
