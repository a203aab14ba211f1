/*
 * Resolves a tenant id by running the path finder that AbstractPathResolver builds from the tenant
 * path string against an account and its request context.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

public class PathTenantResolver extends AbstractPathResolver implements TenantIDResolver {

    public PathTenantResolver(String tenantPath) throws LocalizableException {
        super(tenantPath);
    }

    public String resolveTenant(Account theAccount, RequestContext theRequestContext) {
        final String tenant = getPathFinder().find(theAccount, theRequestContext);
        // When the path finds nothing, the account maps to the public tenant rather than null, so
        // this method never returns null.
        if (tenant == null) {
            return MultitenancyConfiguration.PUBLIC_TENANT_ID;
        }
        return tenant;
    }
}
