package com.ibm.norbevia.aurora.core.logging;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the logging config on first use, expecting the config file on the classpath.
 * No refresh or reconfig support.
 */
public class LoggingConfiguration {

	/**
	 * The default is a classpath resource. The athena_logging_config system property overrides it.
	 */
	public static final String DEFAULT_CONFIG_LOCATION = "/athena_logging.properties";
	public static final String CONFIG_LOCATION = "athena_logging_config";

	private static Properties properties = null;

	private LoggingConfiguration() {
		// to avoid instantiating class
	}

	/**
	 * The file is read once and cached. Each call returns a fresh copy, so callers cannot change
	 * the cache. The lazy load is not synchronized.
	 */
	public static Properties getProperties() throws IOException {
		if (null == properties) {
			properties = loadProperties();
		}
		Properties result = new Properties();
		result.putAll(properties);
		return result;
	}

	private static Properties loadProperties() throws IOException {
		String location = System.getProperty(CONFIG_LOCATION, DEFAULT_CONFIG_LOCATION);
		Properties props = new Properties();
		InputStream in = null;
		try {
			// 1st tries to find with class' classloader
			in = LoggingConfiguration.class.getResourceAsStream(location);
			// 2nd try to find it with system classloader if 1st one failed
			if (in == null)
				in = ClassLoader.getSystemResourceAsStream(location);
			// A resource that cannot be found is reported as an IOException that names the
			// location tried.
			if (in == null)
				throw new IOException(String.format("%s is missing.", location));
			props.load(in);
		} finally {
			// Errors on close are swallowed so that they cannot hide an earlier load failure.
			if (in != null)
				try {
					in.close();
				} catch (Throwable ignore) {
				}
		}
		return props;
	}

}
