// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

import java.util.Locale;

/**
 * An object of a namespace: its ID, names per locale, ancestors, and whether it has children.
 */
public interface IBaseClass
{
    public String getObjectID();

    public String getName(Locale theLocale);

    public Locale[] getAvailableNameLocales();

    public IBaseClass[] getAncestors();

    public boolean getHasChildren();
}
