package com.ibm.norbevia.bux.config;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Dispatcher, locale and security settings shared by the services.
 */
public interface BiBusConfiguration {
    List<String> getContentManagers();
    String getDispatcherURI();
    
    /**
     * Add a listener for when the configuration is updated.
     * 
     * @param listener
     */
    void addUpdateListener(BiBusConfigurationListener listener);
    
    /**
     * Returns a map of productLocale values and display names corresponding to the dispatcher URI passed in.
     * 
     * @param dispatcherURI
     * 
     * @return
     */
    Map<String, String> getProductLocaleList(String dispatcherURI);
    
    /**
     * Returns a map of contentLocale values and display names corresponding to the dispatcher URI passed in.
     * 
     * @param dispatcherURI
     * 
     * @return
     */
    Map<String, String> getContentLocaleList(String dispatcherURI);
    
    /**
     * Returns a map of timezone values and display names corresponding to the dispatcher URI passed in.
     * 
     * @param dispatcherURI
     * 
     * @return
     */
    Map<String, String> getTimeZoneList(String dispatcherURI);
    
    /**
     * Returns a map of lConFeaturesCFG URI's.
     * 
     * @return
     */
    Map<String, String> getLConFeaturesCFGURI();
    
    /**
     * Get the maximum SOAP Action versions supported by IBM Norbevia BI.
     * 
     * @return
     */
    String getCurrentSOAPActionVersions();

    /**
     * Returns the value of the property corresponding to the key. If the key is not found, if condition true
     * then key is returned or else a null value is returned.
     * 
     * @param key
     * @param returnPropertyIfNotFound
     * 
     * @return
     */
    String getValue(String key, boolean returnPropertyIfNotFound);
    
    /**
     * Get the base path of the platform.
     * 
     * @return
     */
    String getPlatformBasePath();
    
    /**
     * Check whether the URI belongs to a safe domain.
     * @param uri
     */
    boolean isSafeDomainUrl(String uri);
    
    /**
     * Get the list of all safeDomains
     * 
     * @return
     */
    List<String> getSafeDomainList();
    
    /**
     * Flag whether CAF is enabled
     */
    boolean isCAFEnabled();

    /** 
     * Compile a set of dispatcher base URIs (protocol:://host:port) from the list of dispatcher URIs (minus the path).
     * 
     * @return
     */
    Set<String> getAllDispatcherRelatedURIs();

    /**
     * Get the CAF JavaScript configuration.
     *
     * @return
     */
    String getCAFJSConfig();
    
    /**
     * Returns the trusted request payload for the given URI and service name
     * @param uri
     * @param serviceName
     * @return
     */
    byte[] getTrustedRequestPayload(byte[] uri, String serviceName);
    
    /**
     * Checks whether the given service is active
     * 
     * @param inServiceName - the service name to check
     * @return boolean - true if the service is active, false otherwise
     */
    boolean isServiceActive(String inServiceName) throws Exception;
    
    /**
     * Return true if the locale parameter is a right-to-left locale, otherwise return false.
     * 
     * @param locale
     *            -- the locale to check
     * @return
     */
    boolean isLocaleRTL( Locale locale);
    
    /**
     * Protect a string using CAF.
     *
     * @param stringToEncrypt
     * @param context
     * @return
     */
    String cafProtect(String stringToEncrypt, String context);
    
    /**
     * Raw property set; the caller gets whatever the implementation returns.
     */
    Properties getICDProperties();

    /**
     * Looks up one property of a named service.
     */
    String getServiceValue(String service, String property);
}
