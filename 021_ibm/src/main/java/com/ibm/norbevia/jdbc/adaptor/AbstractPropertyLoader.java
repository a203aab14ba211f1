package com.ibm.norbevia.jdbc.adaptor;

import com.ibm.norbevia.jdbc.adaptor.util.AdaptorException;
import com.ibm.norbevia.jdbc.adaptor.util.UncertifiedAdaptorException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Properties;

/**
 * Supports loading of properties either from a Jar file or a resource location in the classpath
 */
public abstract class AbstractPropertyLoader {
	private static final String CLASS = ".class";
	final protected static String RES = "res/";
	private static final String SEP = "_";
	private static final String DOT = ".";
	private final static String FILE_PREFIX = "file:";
	final protected static String PROPERTY_FILENAME_MATCHER = ".*AdaptorFactory.*\\.xml$";
	final protected static String XML = ".xml";
	final protected static String SLASH ="/";
	final protected static String EXCLAMATION ="!";
	final protected static String DRIVER = "_DRIVER";

	
	
	
	public static AbstractPropertyLoader getInstance(Class<?> clazz) {
		// A system property naming a resource directory takes precedence over any location taken
		// from the class.
		if(System.getProperty("AdaptorFactory.resources") != null ) {
			return new FilePropertyLoader( System.getProperty("AdaptorFactory.resources")  );
		}
		
		// The class file's resource URL shows where the class was loaded from, such as a jar path
		// with a "!" entry suffix.
		String name = clazz.getName().replace(DOT,SLASH) + CLASS;
		
		/*
		 * Use the class loader of clazz to get access to the resource.
		 */
		URL classURL=  clazz.getClassLoader().getResource(name);
		
		// for sdk adaptors we need to load properties from local directory, not from the jar file
		if(clazz.equals(SDKAdaptorFactory.class)){
			String location = getJarLocation(classURL);
			return new FilePropertyLoader(location);
		}
		
		// A null file name results if UTF-8 decoding fails.
		return new JarFilePropertyLoader(getJarFileName(classURL));
	}


	protected AbstractPropertyLoader() {
	};

	protected HashMap<String, Properties> propertiesCache = new HashMap<String, Properties>();

	// returns an InputStream for the given property file name
	//
	abstract protected InputStream getPropertyInputStream(String propertyFileName);
	
	// returns a String representing where the property files are located, e.g. file path or jar file path
	//
	abstract protected String getResourceLocation();

	abstract public String getResourceVersion();
	
	/**
	 * Builds progressively more specific names such as base_subtype1.2.3 and returns the most
	 * specific one already in the cache. Driver names become base_DRIVER/1.2 when there is no
	 * subtype. A null major still allows minor parts to be appended.
	 */
	private String getName(String baseName, String major, String minor, String subMinor, String subtype) {
		String retValue = null;
		boolean isDriverName = baseName.endsWith(DRIVER);
		if (propertiesCache.containsKey(baseName)) {
			retValue = baseName;
		}
		String name = baseName + SEP;
		if (subtype != null) {
			name = name + subtype;
			if (propertiesCache.containsKey(name)) {
				retValue = name;
			}
		} else if (isDriverName){
			name = baseName;
		}
		if (isDriverName){
			name = name + SLASH;
		}
		if (major != null) {
			name = name + major;
			if (propertiesCache.containsKey(name)) {
				retValue = name;
			}
		}
		if (minor != null) {
			name = name + DOT + minor;
			if (propertiesCache.containsKey(name)) {
				retValue = name;
			}
		}
		if (subMinor != null) {
			name = name + DOT + subMinor;
			if (propertiesCache.containsKey(name)) {
				retValue = name;
			}
		}
		// driver names are optional 
		if (retValue == null && !baseName.endsWith(DRIVER)) {
			throw new UncertifiedAdaptorException();
		}
		return retValue;
	}

	private void loadProperties(String name) {
		// The cache is shared by factories that use the same loader, so loading and insertion are
		// serialised. Unsynchronised reads elsewhere do not take this lock.
		synchronized(propertiesCache) {
		Properties props = propertiesCache.get(name);
		if (props == null) {
			props = new Properties();
			InputStream is = null;
			AdaptorException exception = null;
			try {
				is = getPropertyInputStream(name);
				props.loadFromXML(is);
			} catch (Exception e) {
				exception = new AdaptorException(e);
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					if (exception == null) {
						exception = new AdaptorException(e);
					}
				}
			}
			// A failure from loading is reported in preference to a failure from closing the
			// stream; nothing is cached when loading fails.
			if (exception != null) {
				throw exception;
			}
			propertiesCache.put(name, props);
		}
		}
	}

	public Properties getProperties(String baseName, String serverMajor, String serverMinor,String serverSubMinor, String subtype, HashMap<String, Object> info, String driverMajor, String driverMinor, String driverSubMinor) {

		String bestName = getName(baseName, serverMajor, serverMinor, serverSubMinor, subtype);
		String bestDriverName = getName(baseName + DRIVER, driverMajor, driverMinor, driverSubMinor, subtype);
		
		Properties props = propertiesCache.get(bestName);
		if (props == null) {
			loadProperties(bestName);
			props = propertiesCache.get(bestName);
		}
		
		// Driver properties are merged only when the driver name is already a cache key, and they
		// overwrite server keys in a copy of the cached server set.
		if(bestDriverName != null && propertiesCache.containsKey(bestDriverName)){
			Properties drprops = propertiesCache.get(bestDriverName);
			if (drprops == null) {
				loadProperties(bestDriverName);
			}
			drprops = propertiesCache.get(bestDriverName);
			// The merge goes into a copy, so the shared cached object keeps only server keys.
			Properties merged = new Properties();
			merged.putAll(props);
			merged.putAll(drprops);
			props = merged;
		}
		
		
		if (info != null) {
			info.put("adaptorLocation", getResourceLocation());
			info.put("propertyFile", bestName);
		}
		return props;
	}

	public Properties getProperties(String baseName, String serverMajor, String serverMinor, String subtype, HashMap<String, Object> info, String driverMajor, String driverMinor, String driverSubMinor) {
		  Properties props = getProperties(baseName, serverMajor, serverMinor, null, subtype, info,  driverMajor, driverMinor, driverSubMinor);
		  return props;
	}
	  
	  private static String getJarLocation(URL classURL) {
			File f = new File(getJarFileName(classURL));
			return f.getParentFile().getAbsolutePath();
		}

		private static String getJarFileName(URL classURL) {
			 
	
			String path = classURL.getFile();
			String[] parts = path.split(EXCLAMATION);
	
			try{
				// Everything before "!" with the "file:" prefix removed is URL-decoded, so "%20"
				// becomes a space.
				return URLDecoder.decode(parts[0].replace(FILE_PREFIX, ""), "utf-8");
			}catch(UnsupportedEncodingException ex){}
			return null;
		}
}
