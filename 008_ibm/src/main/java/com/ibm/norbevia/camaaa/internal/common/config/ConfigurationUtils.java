/*
 * Static helpers that find the authentication provider instances (namespaces) under a
 * configuration and read each instance's type and id.
 */
package com.ibm.norbevia.camaaa.internal.common.config;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

/**
 * Reads the namespaces (authentication provider instances) of the AAA configuration.
 */
public final class ConfigurationUtils
{
    /**
     * Selects every instance element inside the instances element named authProvider, ignoring XML
     * namespaces.
     */
    private static final String AUTH_PROVIDER_INSTANCE =
        "./*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance']";

    private ConfigurationUtils()
    {
    }

    public static Configuration[] getNamespaceConfigs(Configuration theConfiguration)
    {
        return theConfiguration.getConfiguration(AUTH_PROVIDER_INSTANCE);
    }

    /**
     * The provider type of a namespace: its instance's class attribute.
     */
    public static String getNamespaceType(Configuration theNamespaceConfiguration) throws LocalizableException
    {
        // Throws when the class attribute is absent or empty.
        return theNamespaceConfiguration.getMandatoryValue("./@class");
    }

    public static String getNamespaceID(Configuration theNamespaceConfiguration) throws LocalizableException
    {
        // Throws when the id parameter has no value text.
        return theNamespaceConfiguration.getMandatoryValue(
            "./*[local-name()='parameter'][@name='id']/*[local-name()='value']/text()");
    }
}
