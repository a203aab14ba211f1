// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * Tells the tenants whose objects an account may see.
 */
public interface IBoundingSetProvider extends IProvider
{
    public String[] getBoundingSet(IAccount theAccount) throws UnrecoverableException;
}
