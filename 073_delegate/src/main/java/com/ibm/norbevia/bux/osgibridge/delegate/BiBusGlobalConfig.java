package com.ibm.norbevia.bux.osgibridge.delegate;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Provides access to some shared data (global config) used by the platform.
 *
 * The data is made available as raw type: strings, lists, maps, etc.
 * It is the responsibility of the caller to convert the data to the proper internal types.
 */
public abstract class BiBusGlobalConfig
{
    /**
     * Plain static field with no synchronization; it should be set before other threads read it.
     * It is null until setGlobalConfig is called.
     */
    private static BiBusGlobalConfig globalConfig = null;

    /**
     * Whether CAF is enabled in Norbevia Administration configuration
     * @return true if CAF is enabled in configuration, false otherwise
     */
    public abstract boolean isCAFEnabled();
    
    /**
     * 
     * @param url
     * @return
     * @deprecated
     */
    @Deprecated
    public abstract boolean isSafeDomain(String url);

    /**
     * Determine if the given URL should be proxied by the request broker proxy servlet
     * @param url
     * @return <code>true</code> if the url belong to an authorized domain for proxying
     */
    public abstract boolean isSafeDomainUrl(String url);


    /**
     * Returns the list of safe domains
     * @return the list of safe domains
     */
    public abstract List<String> getSafeDomainList();

    /**
     * Returns the list of content managers
     * @return the list of content managers
     */
    public abstract List<String> getContentManagers();
    
    /**
     * Returns the Dispatcher URI
     */
    public abstract String getDispatcherURI();
    
    /**
     * Returns the SOAP action version
     * @throws Exception
     */
    public abstract String getSOAPActionVersion() throws Exception;

    /**
     * Adds a configuration update listener.
     * The listener should be called each time the configuration is updated.
     * 
     * @param the listener
     */
    public abstract void addConfigUpdateListener(BiBusConfigUpdateListener l);

    /**
     * Sets the global configuration instance.
     * Typically set by the class that implements this abstract class.
     * 
     * @param config the global config instance
     */
    public static void setGlobalConfig(BiBusGlobalConfig config)
    {
        // Replaces any earlier instance without warning; null is accepted.
        globalConfig = config;
    }

    /**
     * Gets the global configuration instance.
     * Typically used by clients of the global configuration.
     * 
     * @return the global config instance previously set using <code>setGlobalConfig</code>
     */
    public static BiBusGlobalConfig getGlobalConfig()
    {
        // Returns null if nothing has been set yet.
        return globalConfig;
    }

    /**
     * Get the map of available product locales.
     * 
     * @param viewProductLocales the name of the list of product locales to return
     * 
     * @return the map
     */    
    public abstract Map<String, String> getProductLocaleList(String viewProductLocales);
    
    /**
     * Get the list of available content locales.
     * 
     * @param viewContentLocales the name of the list of content locales to return
     * 
     * @return the list
     */
    public abstract Map<String, String> getContentLocaleList(String viewContentLocales);

    /**
     * Get the list of available time zones.
     * 
     * @return the list
     */
    public abstract Map<String, String> getTimeZoneList(String timeZone);

    /**
     * Get the list of features from the LCON  configuration file
     *
     * @return the list featutes
     */
    public abstract Map<String, String> getLConFeaturesCFGURI();


    /**
     * Does the given locale string represent a right-to-left locale.
     * 
     * @param locale the locale to check
     * @return true if the locale is right to left, false otherwise
     */
    public abstract boolean isLocaleRTL(Locale locale);


    /**
     * Get the CAF Javascript configuration
     * @return CAF Javascript configuration
     */
    public abstract String getCAFJSConfig();
    
    /**
     * Get the trusted request which can be put into the request payload
     * @param the original payload
     * @param the domain to formulate the request
     * @return Trusted request
     */
    public abstract byte[] getTrustedRequestPayload(byte[] originalEnvelope, String domain);
    
    /**
     * Get the value of the encrypted field
     * @param the encrypted key name
     * @param the boolean flag to entry InternalDispatcher
     * @return the value of the encrypted field
     */    
    public abstract String getValue(String encryptedKeyname, boolean isEnterInternalDispatcher);
    
    /**
     * Undocumented accessors; each implementation defines what they return.
     */
    public abstract String getPlatformBasePath();

    public abstract Set<String> getAllDispatcherRelatedURIs();
    
    /**
     * Can throw, so callers must handle the checked exception.
     */
    public abstract boolean isServiceActive(String serviceName) throws Exception;
    
    public abstract String cafProtect(String data, String refPath);
    
    public abstract Properties getICDProperties();
}
