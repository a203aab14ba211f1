/*
 * Static holder for one BiBusConfiguration, null until setService runs; synchronized methods make
 * the value visible across threads.
 */
package com.ibm.norbevia.bux.config;

public class BiBusConfigurationManager {
	private static BiBusConfiguration theConfig = null;
	
	public synchronized static void setService(BiBusConfiguration service) {
		theConfig = service;
	}
	
	public synchronized static BiBusConfiguration getInstance() {
		return theConfig;
	}
}
