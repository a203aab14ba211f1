package com.ibm.norbevia.internal.hts.properties;

import com.norbevia.jsmcommon.util.Filter;

import java.util.Map;
import java.util.Properties;

/**
 * Interface to walk the properties
 * 
 *
 */
public interface HTSProperties {

    /**
     * This is the constant for the openJPA open user name.
     */
    public static final String OPENJPA_USER_NAME = "openjpa.ConnectionUserName";
    
    /**
     * This is the constant for the openJPA password.
     */
    public static final String OPENJPA_PASSWORD = "openjpa.ConnectionPassword";
    
    /**
     * This is the constant for the openJPA driver.
     */
    public static final String OPENJPA_DRIVER= "openjpa.ConnectionDriverName";
    
    /**
     * This is the constant for the openJPA url.
     */
    public static final String OPENJPA_URL= "openjpa.ConnectionURL";
    
    /**
     * This is the constant for the JPA connection factory
     */
    public static final String JPA_CONNECTION_FACTORY = "openjpa.ConnectionFactory";
    
    /**
     * This gets one property value from the server properties
     * 
     * @param key The name of the property
     * @return The value of the property, null if not found
     */
    public abstract String getProperty(String key);

    /**
     * This gets a filtered set of properties from
     * property file
     *
     * @param propertyFilter Filter Property Filter
     * @return Map Filtered properties
     */
    public abstract Map<String, String> getProperties(Filter propertyFilter);

    /**
     * This returns all the server properties
     * 
     * @return All of the server properties
     */
    public abstract Properties getProperties();
    
    /**
     * This is the property key for the user names cache setting.
     */
    public static final String USERNAMES_CACHE = "userNames.cache"; 
    
    /**
     * This sets a property in the properties file
     * 
     * @param name The name of the property to set
     * @param value The value to set the property to
     */
    public abstract void setProperty(String name, String value);

}
