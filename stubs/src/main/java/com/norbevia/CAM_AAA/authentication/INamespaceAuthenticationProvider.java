// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A namespace that logs users on from the credentials of the request.
 */
public interface INamespaceAuthenticationProvider extends INamespaceAuthenticationProviderBase
{
    public IVisa logon(IBiBusHeader theBiBusHeader)
        throws UserRecoverableException, SystemRecoverableException, UnrecoverableException;
}
