package com.ibm.norbevia.aurora.api;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AuroraConfiguration {
	
	//
	// Static
	//
	
	/** System property key for the aurora.ini path */
	public static final String PROPKEY_INI_LOCATION = "aurora.ini.location";
	
	/** Default location of aurora.ini */
	public static final String DEFAULT_INI_LOCATION = "../configuration/aurora.ini";
		
	/**
	 * Loaded once on first call to getProperties and then kept for the life of the class; later
	 * changes to aurora.ini or to system properties are not seen.
	 */
	private static Properties properties = null;
	
	//
	// Implementation
	//
	
	/**
	 * Locate the properties file.  The system property {@link #PROPKEY_INI_LOCATION} may override
	 * the default: {@link #DEFAULT_INI_LOCATION}.
	 * 
	 * @return
	 * 		If the file is found, then a File handle is returned.  Never returns <code>null</code>.
	 */
	static File getPropertiesFile() throws FileNotFoundException {
		String v = System.getProperty(PROPKEY_INI_LOCATION, DEFAULT_INI_LOCATION);
		File f = new File(v);
		if (!f.exists()) {
			throw new FileNotFoundException("The Aurora configuration file is missing at: " + f.getAbsolutePath());
		}
		return f;
	}
	
	/** Load all properties, including from aurora.ini and System.getProperties() */
	private static Properties loadProperties() throws IOException {
		Properties ret = new Properties();
		InputStream is = new BufferedInputStream(new FileInputStream(getPropertiesFile()));
		try { 
			ret.load(is);
		} finally {
			is.close();
		}
		// System properties are added after the file, so a key set in both takes the system value.
		ret.putAll(System.getProperties());
		return ret;
	}
	
	/**
	 * @return
	 * 		A copy of the loaded properties.
	 */
	public static Properties getProperties() throws IOException {
		// The first successful load is cached; if loading throws, nothing is cached and the next
		// call tries again.
		if (null == properties) {
			properties = loadProperties();
		}		
		// Callers get a fresh copy each time, so changing it does not alter the cached set.
		Properties ret = new Properties();
		ret.putAll(properties);
		return ret;
	}
	
}
