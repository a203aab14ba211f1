package com.ibm.norbevia.camaaa.internal.customLegacy.config;

import com.norbevia.CAM_AAA.authentication.INamespaceConfiguration;
import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.util.LocaleUtil;

import java.util.Locale;

/**
 * The adapter class for INamespaceConfiguration.
 */
public class INamespaceConfigAdapter implements INamespaceConfiguration
{
    //Instance of CCL configuration
    private static ICCLConfiguration cclConfig = CCLConfigurationFactory.getInstance();
    //Key for getting the serverLocale element from CCL Configuration
    private static final String SERVER_LOCALE = "serverLocale";
    //XPath expression for getting the '<value>' text under the parameter whose name is 'id'
    private static final String ID_VALUE = "./*[local-name()='parameter'][@name='id']/*[local-name()='value']/text()";
    //XPath expression for getting the 'name' attribute of the current element
    private static final String INSTANCE_NAME_VALUE = "./@name";
    //The Configuration object
    private final Configuration config;
    //The value of server locale
    private final Locale serverLocale;

    /**
     * Constructor.
     */
    public INamespaceConfigAdapter(Configuration theConfig)
    {
        config = theConfig;

        String serverLocaleString = null;
        try
        {
            // The static cclConfig is shared by every adapter, so each construction repeats this
            // lookup against the same configuration.
            serverLocaleString = cclConfig.getValue(SERVER_LOCALE, false);
        }
        catch (CCLConfigurationException e)
        {
            //a missing value falls back to the default locale below
        }
        // A null string, as left when the lookup throws, gives the JVM default locale instead; the
        // value is read once, so later changes to serverLocale are not seen by this instance.
        serverLocale = LocaleUtil.createLocale(serverLocaleString, Locale.getDefault());
    }

    /**
     * @return Optional value of instance name.
     */
    public String getDisplayName()
    {
        // Evaluated relative to the namespace element, so it yields that element's name attribute,
        // or null when the attribute is absent.
        return config.getOptionalValue(INSTANCE_NAME_VALUE, null);
    }

    /**
     * @return Optional value of instance ID.
     */
    public String getID()
    {
        // Only the first value text under the parameter named id is wanted; null when no such
        // parameter exists.
        return config.getOptionalValue(ID_VALUE, null);
    }

    /**
     * @return The absolute path of install location, i.e "..".
     */
    public String getInstallLocation()
    {
        // Resolves the parent directory of the configuration's base path.
        return config.getAbsolutePath("..");
    }

    /**
     * @return The server locale.
     */
    public Locale getServerLocale()
    {
        return serverLocale;
    }
}
