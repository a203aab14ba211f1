// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

import java.util.Locale;

/**
 * An object shown to users, with a description per locale.
 */
public interface IUiClass extends IBaseClass
{
    public String getDescription(Locale theLocale);

    public Locale[] getAvailableDescriptionLocales();
}
