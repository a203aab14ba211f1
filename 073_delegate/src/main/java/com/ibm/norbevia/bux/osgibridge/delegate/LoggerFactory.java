package com.ibm.norbevia.bux.osgibridge.delegate;

/**
 * This interface defines a factory for Loggers
 * 
 */
public interface LoggerFactory {
	
	/**
	 * Returns the logger for the specified component
	 * @param componentName The Name of the component for which the logger is requested.
	 * @return the logger for the component
	 */
	public Logger getLogger(String componentName);

}
