package com.ibm.norbevia.bux.osgibridge.delegate;

/**
 * This interface defines a factory for Performance Indicator Loggers
 * 
 */
public interface PerformanceIndicatorLoggerFactory {

	/**
	 * Returns the perfromance Indicator logger
	 * @return the performance indicator logger
	 */
	public PerformanceIndicatorLogger getLogger();

}
