// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

import java.util.Locale;

/**
 * The request as a provider sees it: the credentials, form fields, cookies and environment
 * variables of the request, the user's locales, and the cookies to set in the answer.
 */
public interface IBiBusHeader
{
    public String[] getCredentialValue(String theName);

    public String[] getFormFieldValue(String theName);

    public void consumeFormField(String theName);

    public String[] getCookieValue(String theName);

    public String[] getEnvVarValue(String theName);

    public String[] getTrustedEnvVarValue(String theName);

    public Locale getContentLocale();

    public Locale getProductLocale();

    public void setCookie(String theName, String theValue, int theMaxAge, String thePath, String theDomain,
                          boolean theSecureFlag);
}
