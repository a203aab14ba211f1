// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * Told of the logons and logoffs of each namespace.
 */
public interface IAuthenticationListener
{
    public void logon(String passportID, String namespaceID, String userID, IBiBusHeader theBiBusHeader);

    public void logoff(String passportID, String namespaceID, String userID, IBiBusHeader theBiBusHeader);

    public void logonExpired(String passportID, String namespaceID, String userID, IBiBusHeader theBiBusHeader);

    public void forcedLogoff(String passportID, String namespaceID, String userID, IBiBusHeader theBiBusHeader);
}
