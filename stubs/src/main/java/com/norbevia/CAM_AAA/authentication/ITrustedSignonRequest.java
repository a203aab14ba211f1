// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A logon request that a trusted sign-on provider rewrites before it is passed on to the
 * namespace it names: credentials, environment variables and trusted environment variables.
 */
public interface ITrustedSignonRequest extends IBiBusHeader
{
    public void addCredential(String theName, String theValue);

    public void removeCredential(String theName);

    public void addEnvVar(String theName, String theValue);

    public void removeEnvVar(String theName);

    public void addTrustedEnvVar(String theName, String theValue);

    public void removeTrustedEnvVar(String theName);

    public void setNamespaceID(String theNamespaceID);
}
