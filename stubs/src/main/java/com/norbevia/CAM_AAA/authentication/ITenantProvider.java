// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * Tells the tenant of an account.
 */
public interface ITenantProvider extends IProvider
{
    public String getTenantId(IAccount theAccount) throws UnrecoverableException;
}
