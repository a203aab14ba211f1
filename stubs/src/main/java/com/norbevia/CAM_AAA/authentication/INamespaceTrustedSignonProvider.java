// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A namespace that signs users on to another namespace on the strength of what the request
 * carries (a trusted sign-on provider).
 */
public interface INamespaceTrustedSignonProvider extends INamespace
{
    public void processLogonRequest(ITrustedSignonRequest theRequest)
        throws UserRecoverableException, SystemRecoverableException, UnrecoverableException;
}
