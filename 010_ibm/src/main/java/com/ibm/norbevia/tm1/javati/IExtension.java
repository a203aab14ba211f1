package com.ibm.norbevia.tm1.javati;

/**
 * The interface that pool extensions must implement.
 * 
 *
 */
public interface IExtension {
	/**
	 * Start the extension.
	 * 
	 * @throws Throwable
	 */
	void start() throws Throwable;
	
	/**
	 * Stop (destroy) the extension.
	 * 
	 * @throws Throwable
	 */
	void stop() throws Throwable;
}
