// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

import java.util.Locale;

/**
 * The configuration of a namespace that a provider is given at init: the namespace's ID and
 * name, the install location and the server's locale.
 */
public interface INamespaceConfiguration
{
    public String getID();

    public String getDisplayName();

    public String getInstallLocation();

    public Locale getServerLocale();
}
