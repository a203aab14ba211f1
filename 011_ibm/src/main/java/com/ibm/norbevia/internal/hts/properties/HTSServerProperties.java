package com.ibm.norbevia.internal.hts.properties;

import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.jsmcommon.property.PropertiesException;
import com.norbevia.jsmcommon.util.Filter;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * This class is used for all access to server properties.
 * 
 *
 */
public class HTSServerProperties {
    //	The list of properties files that we load to get the properties.
	private static String[] PROPS_FILES = {"/humanTaskService.properties"};


	//This is the property that points at the test properties
	private static String TEST_PROPERTIES = "test.properties";
	
    /**
     * This is the implementation of the used properties.
     */
    private static HTSProperties m_instance = new USServerPropertiesImpl();
    
    /**
     * Get all the properties so we can walk through them
     * @return a properties object containing all the properties
     */
    public static HTSProperties getInstance() {
    	// This returns whichever instance is current, so any earlier setInstance call affects
    	// every caller.
    	return HTSServerProperties.m_instance;
    }

    /**
     * It is unlikely that this should be used in production but for JUNIT testing
     * the program may set the test properties where they will later be accessed by the test 
     * and used verification, if necessary.
     * @param instance
     */
    public static void setInstance(HTSProperties instance) {
    	// This replaces the instance used by every later getInstance call, and nothing guards the
    	// swap across threads.
    	HTSServerProperties.m_instance = instance;
    }
    
    /**
     * Replaces the current instance with a freshly loaded default implementation.
     */
    public static void resetInstance() {
        // This reloads every properties file from scratch, so any values set on the old instance
        // are lost.
        m_instance = new USServerPropertiesImpl();
    }
    
    /**
     * This is the used properties implementation.
     */
    private static class USServerPropertiesImpl implements HTSProperties {
        //The properties object.
        protected Properties properties = new Properties();

        /**
         * Load the properties from the files.
         */
        public USServerPropertiesImpl() {
        	// Each file is loaded into the same Properties object, so a later file overrides an
        	// earlier one for keys they share.
        	for (int i = 0; i < HTSServerProperties.PROPS_FILES.length; ++i) {
        		//	get the next properties file
        		String file = HTSServerProperties.PROPS_FILES[i];
        		// getResourceAsStream returns null if the file is missing, and Properties.load
        		// then throws, which the catch below logs and moves past.
        		InputStream stream = HTSServerProperties.class.getResourceAsStream(file);
        		try {
        			properties.load(stream);
        			// This runs after each file has loaded, so test.properties can point to
        			// overrides that win over the keys from that file.
        			loadTestProperties();               
        		}
        		catch (Throwable e) {
        			// Any failure is only logged, so the instance is still built with whatever
        			// properties had loaded before the error.
        			Utils.logException(e);
        		}
        	}
        }

		/**
         * Load the properties for testing.
         * 
		 * @throws IOException 
         */
        private void loadTestProperties() throws IOException {
            String testPath = this.properties.getProperty(TEST_PROPERTIES);
            // A missing or empty test.properties value means no overrides are loaded.
            if (testPath != null && !testPath.equals("")) {
                try {
                    InputStream stream = new FileInputStream(testPath);
                    properties.load(stream);
                }
                catch(Exception e) {
                    // Not a file path, fall back to loading it as a class path resource
                    Utils.logException(e);
                    // If this resource is also missing, load throws and the exception propagates
                    // to the constructor's catch block.
                    InputStream stream = HTSServerProperties.class.getResourceAsStream(testPath);
                    properties.load(stream);
                }
            }

        }
        
        /**
         * Get the properties filtered.
         */
        public Map<String, String> getProperties(Filter propertyFilter) {
            Map<String, String> testProperties = new HashMap<String, String>();
            // convert properties to map
            for (Iterator<?> i = this.properties.entrySet().iterator(); i.hasNext();) {
                // This assumes every key is a String and that no value is null; any other key type
                // causes a ClassCastException.
                Map.Entry<?, ?> testEntry = (Map.Entry<?, ?>) i.next();
                String key = (String) testEntry.getKey();
                if (propertyFilter.accept(testEntry)) {
                    testProperties.put(key, testEntry.getValue().toString());
                }
            }
            return testProperties;
        }
		
		/**
		 * Get one property.
		 * 
		 * @param key
		 */
		public String getProperty(String key) {

			String prop = null;
            prop = this.properties.getProperty(key);
            // An empty string is treated the same as a missing key, so it falls through to the CRN
            // properties lookup.
            if ("".equals(prop)) {
            	prop = null;
            }
            //	if property not found, look in the CRN properties
            if (prop == null) {
            	try {
					// Local values take precedence, and CRN properties are consulted only when no
					// non-empty local value exists.
					prop = CRNProperties.getInstance().getProperty(key);
				}
				catch (PropertiesException e) {
					// Log and continue with a null value
					Utils.logException(e);
				}
            }
            return prop;
		}

        public Properties getProperties() {
            // This returns the live backing object, so changes made through it affect all later
            // lookups.
            return this.properties;
        }
        
        public void setProperty(String name, String value) {
            properties.setProperty(name, value);
        }
    }

    /**
     * This is the test-only implementation of humantaskservice properties.
     */
    public static class USServerTestPropertiesImpl extends USServerPropertiesImpl {
        /**
         * Set the property.
         * 
         * @param key The key of the property to set.
         * @param value The value of the property.
         */
        public void setProperty(String key, String value) {
            // This behaves the same as the inherited setProperty, since it writes into the same
            // backing object.
            this.properties.setProperty(key, value);
        }
    }

}
