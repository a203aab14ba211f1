package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

/**
 * Interface that describes a tenant ID resolver. A tenant ID resolver is responsible for
 * resolving the ID that represents a tenant in the system from an Account object that
 * represents a user.
 */
public interface TenantIDResolver extends InitableDestroyable {
    /**
     * The ID used to represent the default ("no tenant") tenant.
     */
    public static final String DEFAULT_TENANT_ID = "";
    
    /**
     * Resolve the tenant ID for the provided Account.
     * 
     * @param acct the account of the user
     * @param theContext the context of the current request
     * @return the tenant ID assigned to the user
     * @throws UnrecoverableException if a fatal error occurred during resolving
     */
    public String resolveTenant(Account acct, RequestContext theContext) throws UnrecoverableException;
}
