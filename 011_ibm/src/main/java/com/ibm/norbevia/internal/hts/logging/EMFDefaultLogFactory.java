package com.ibm.norbevia.internal.hts.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.config.properties.PropertiesConfiguration;
import org.apache.logging.log4j.core.config.properties.PropertiesConfigurationBuilder;

/**
 * A class for the default logging factory.
 */
public class EMFDefaultLogFactory {

    public static final String DEFAULT_LOG_PROPERTIES = "defaultLog.properties";
    public static final String PA_INSTALL_DIR = "pa-install-dir";
    
	/**
	 * Constructs the new factory for the default logger.
	 */
    public EMFDefaultLogFactory(){
    	// Process the Properties file if present
        File defaultLogProperties = new File(System.getProperty(PA_INSTALL_DIR), DEFAULT_LOG_PROPERTIES);
        Properties logProperties = new Properties();
        try (InputStream propertiesInputStream = new FileInputStream(defaultLogProperties)) {
        	logProperties.load(propertiesInputStream);
        } catch (IOException e) {
            // A missing or unreadable file leaves log4j untouched and only reports to stderr.
            System.err.println("Problem loading defaultLog.properties, logging output will not be enabled");
            return;
        }
    	
        // The builder gets the loaded properties, so the configuration applied by
        // reconfigure is built from them.
        PropertiesConfigurationBuilder propconfigbuilder = new PropertiesConfigurationBuilder();
        propconfigbuilder.setRootProperties(logProperties);
        PropertiesConfiguration propconfig = propconfigbuilder.build();
        propconfig.reconfigure();
    }
    
    /**
     * Returns a logger with the specified name.
     * 
     * @param name Name of the logger
     * 
     * @return Instance of the logger
     */
    public IEMFLogger getLogger(String name)
    {
        return new EMFDefaultLogger(LogManager.getLogger(name));
    }
    
    /**
     * Returns a logger with the specified class.
     * @param clazz the class whose logger is returned
     * @return Instance of the logger
     */
    public IEMFLogger getLogger(Class clazz) {
        return new EMFDefaultLogger(LogManager.getLogger(clazz));
    }
}
