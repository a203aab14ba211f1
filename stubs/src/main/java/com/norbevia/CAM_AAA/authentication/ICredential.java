// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * Credentials (name and values) that a visa generates for calls to other systems.
 */
public interface ICredential
{
    public String[] getCredentialNames();

    public String[] getCredentialValue(String theName);
}
