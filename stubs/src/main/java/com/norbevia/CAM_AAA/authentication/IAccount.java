// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

import java.util.Locale;

/**
 * A user account of a namespace.
 */
public interface IAccount extends IUiClass
{
    public String getUserName();

    public String getGivenName();

    public String getSurname();

    public String getEmail();

    public String getBusinessPhone();

    public String getHomePhone();

    public String getMobilePhone();

    public String getFaxPhone();

    public String getPagerPhone();

    public String getPostalAddress();

    public Locale getContentLocale();

    public Locale getProductLocale();

    public String[] getCustomPropertyNames();

    public String[] getCustomPropertyValue(String theName);
}
