// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A namespace whose users log off and whose objects are searched.
 */
public interface INamespaceAuthenticationProviderBase extends INamespace
{
    public void logoff(IVisa theVisa, IBiBusHeader theBiBusHeader);

    public IQueryResult search(IVisa theVisa, IQuery theQuery) throws UnrecoverableException;
}
