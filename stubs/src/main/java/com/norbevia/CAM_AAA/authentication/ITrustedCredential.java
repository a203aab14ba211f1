// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * Credentials that a visa gives to be kept as the user's trusted credential.
 */
public interface ITrustedCredential
{
    public String[] getCredentialNames();

    public String[] getCredentialValue(String theName);
}
