/*
 * Holds one static performance indicator logger factory, stored by the setter and read back by the
 * getter.
 */
package com.ibm.norbevia.bux.osgibridge.delegate;

public class ZipiLogger {
	
	private static PerformanceIndicatorLoggerFactory piLoggerFactory;

	public static void setLoggerFactory(
			PerformanceIndicatorLoggerFactory perfIndicatorLoggerFactory) {
		piLoggerFactory = perfIndicatorLoggerFactory;
	}

	public static PerformanceIndicatorLoggerFactory getLoggerFactory()
	{
		// Returns null until setLoggerFactory has been given a factory.
		return piLoggerFactory;
	}

}
