package com.ibm.bi.platform.moser.core.provider.jdbc;

import com.ibm.bi.platform.moser.common.provider.ProviderProperties;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.norbevia.jmd.importer.JDBCImporter;

import java.util.Properties;

/**
 * The provider properties of the JDBC metadata provider.
 * 
 */
public class JDBCProviderProperties extends ProviderProperties {
    
    private static final long serialVersionUID = 8526198495926916535L;

    private static final String URL = "url"; // $NON-NLS-1$
    
    private static final String BULK_LOAD_THRESHOLD = "bulkLoadThreshold"; // $NON-NLS-1$
    
    private static final String DRIVER_CLASS = "driverClass"; // $NON-NLS-1$
    
    private static final String IMPORT_MODE = "importMode"; // $NON-NLS-1$
    
    private static final String UNCERTIFIED_ALLOWED = "uncertifiedAllowed"; // $NON-NLS-1$
    
    private static final String EMPTY_STRING = ""; // $NON-NLS-1$

    /** The JDBC driver's connection properties (user, password, ...), when set apart from the provider's. */
    private transient Properties properties;

    /**
     * Returns the bulkLoadThreshold for the model generation for the JMD importSpec.
     * The default value from MoserConfig will be selected if this option is omitted.
     * 
     * @return The bulkLoadThreshold.
     */
    public double getBulkLoadThreshold() {
        // The cast assumes the stored value is a Double; a value put under this key with another
        // type, such as a String read from JSON, would throw ClassCastException here.
        return (Double)getOrDefault(BULK_LOAD_THRESHOLD, MoserConfig.getDBBulkLoadThreshold());
    }
    
    /**
     * Returns the driverClass for the provider.
     * The driver class name of the JDBC data source.
     * The default value is the empty string
     * 
     * @return The driverClass.
     */
    public String getDriverClass() {
        return getProperty(DRIVER_CLASS, EMPTY_STRING);
    }
    
    /**
     * Returns the importMode for the model generation for the JMD importSpec.
     * The default value from MoserConfig will be selected if this option is omitted.
     * 
     * @return The importMode
     */
    public JDBCImporter.ImportMode getImportMode() {
        // The stored value must be an ImportMode instance; any other type under this key fails the
        // cast.
        return (JDBCImporter.ImportMode)getOrDefault(IMPORT_MODE, MoserConfig.getDBImportMode());
    }
    
    /**
     * Returns the uncertifiedAllowed flag used when creating the JMD connection.
     * The default value is FALSE.
     * 
     * @return The uncertifiedAllowed flag.
     */
    public boolean getUncertifiedAllowed() {
        // Unboxing cast: a stored non-Boolean value throws ClassCastException, and the default
        // applies only when the key is absent.
        return (boolean)getOrDefault(UNCERTIFIED_ALLOWED, false);
    }
    
    /**
     * Returns the url for the provider.
     * The JDBC URL that was specified to obtain the JMD connection.
     * The default value is the empty string
     * 
     * @return The url of the JDBC provider.
     */
    public String getUrl() {
        return getProperty(URL, EMPTY_STRING);
    }
    
    /**
     * Sets the bulkLoadThreshold for the provider.
     * 
     * @param bulkLoadThreshold
     *            The new bulkLoadThreshold of the JDBC provider.
     */
    public void setBulkLoadThreshold(double bulkLoadThreshold) {
        // Stored through put as a boxed Double, unlike the String setters, so getBulkLoadThreshold
        // can cast it back.
        put(BULK_LOAD_THRESHOLD, bulkLoadThreshold);
    }
    
    /**
     * Sets the driverClass for the provider.
     * 
     * @param driverClass
     *            The new driverClass of the JDBC provider.
     */
    public void setDriverClass(String driverClass) {
        // String properties go through setProperty, so getDriverClass reads them with getProperty
        // and its empty-string default.
        setProperty(DRIVER_CLASS, driverClass);
    }
    
    /**
     * Sets the importMode for the provider
     * 
     * @param importMode
     *            The new importMode of the JDBC provider.
     */
    public void setImportMode(JDBCImporter.ImportMode importMode) {
        put(IMPORT_MODE, importMode);
    }
    
    /**
     * Sets the UncertifiedAllowed flag for the provider.
     * 
     * @param uncertifiedAllowed
     *          The new UncertifiedAllowed flag of the JDBC provider.
     */
    public void setUncertifiedAllowed(boolean uncertifiedAllowed) {
        put(UNCERTIFIED_ALLOWED, uncertifiedAllowed);
    }
    
    /**
     * Sets the url for the provider.
     * 
     * @param url
     *            The new url of the JDBC provider.
     */
    public void setUrl(String url) {
        setProperty(URL, url);
    }
    
    /**
     * Returns the properties handed to the JDBC driver: those set with setProperties, or else
     * these provider properties.
     *
     * @return the driver's connection properties.
     */
    @Override
    public Properties getProperties() {
        return properties != null ? properties : super.getProperties();
    }

    /**
     * Sets the properties handed to the JDBC driver. The object itself is kept, so properties put
     * into it later are used too.
     *
     * @param properties
     *            The driver's connection properties.
     */
    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}
