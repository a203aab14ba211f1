package com.ibm.norbevia.internal.hts.persist.jdbc;

import com.norbevia.jsmcommon.property.CMProperties;
import com.norbevia.jsmcommon.property.PropertiesException;
import com.ibm.norbevia.internal.hts.properties.HTSProperties;

import java.util.Properties;

/**
 * This makes ncproperties available to CM
 * 
 *
 */
public class HTSCMProperties extends CMProperties {
    
    private Properties props = new Properties();
    
    /**
     * Constructor
     * 
     * @param htsProps
     */
    public HTSCMProperties (HTSProperties htsProps) {
        //Copy all the ncproperties in to be able to give them to CM
        if (htsProps.getProperty("nc.server") != null) {
            // The nc.* keys are renamed to the plain names this parent class reads, and any key
            // that is absent is simply left out.
            props.put("server", htsProps.getProperty("nc.server"));
        }
        if (htsProps.getProperty("nc.name") != null) {
            props.put("name", htsProps.getProperty("nc.name"));
        }
        if (htsProps.getProperty("nc.specifier") != null) {
            props.put("specifier", htsProps.getProperty("nc.specifier"));
        }
        if (htsProps.getProperty("nc.user") != null) {
            props.put("username", htsProps.getProperty("nc.user"));
        }
        if (htsProps.getProperty("nc.password") != null) {
            props.put("password", htsProps.getProperty("nc.password"));
        }
        if (htsProps.getProperty("nc.servicename") != null) {
            props.put("servicename", htsProps.getProperty("nc.servicename"));
        }
        
        // Unlike the nc.* keys, this is put without a null check, and Properties rejects null
        // values, so a missing test.dbType makes the constructor throw NullPointerException.
        props.put("databaseType", htsProps.getProperty("test.dbType"));
    }
    
    /**
     * Implementation so that the properties are also avaible in the parent class
     * 
     * @return
     */
    public Properties getProperties() {
        return props;
    }
    
    /**
     * Implementation so that the properties are also avaible in the parent class
     * 
     * @param key
     * @return
     * @throws PropertiesException
     */
    public String getProperty(String key) throws PropertiesException {
        // This reads only the copied keys, so any nc.* value not mapped in the constructor returns
        // null here.
        return props.getProperty(key);
    }
    
}
