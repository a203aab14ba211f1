// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * What a provider gives for a user it logged on: the account, its groups and roles, and the
 * credentials it can generate.
 */
public interface IVisa
{
    public IAccount getAccount();

    public IGroup[] getGroups();

    public IRole[] getRoles();

    public boolean isValid();

    public ICredential generateCredential(IBiBusHeader theBiBusHeader)
        throws UserRecoverableException, SystemRecoverableException, UnrecoverableException;

    public ITrustedCredential generateTrustedCredential(IBiBusHeader theBiBusHeader)
        throws UserRecoverableException, SystemRecoverableException, UnrecoverableException;
}
