// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A namespace that logs users on from the user's or a trusted party's credentials.
 */
public interface INamespaceAuthenticationProvider2 extends INamespaceAuthenticationProviderBase
{
    public IVisa logon(IBiBusHeader2 theBiBusHeader)
        throws UserRecoverableException, SystemRecoverableException, UnrecoverableException;
}
