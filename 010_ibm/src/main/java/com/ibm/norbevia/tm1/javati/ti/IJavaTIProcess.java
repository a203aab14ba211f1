package com.ibm.norbevia.tm1.javati.ti;

/**
 * Interface to be implemented by Java TI scripts.
 * 
 *
 */
public interface IJavaTIProcess {
	/**
	 * Called to execute the script.
	 * 
	 * @param ti
	 * @throws Throwable
	 */
	void run(TIFunctions ti) throws Throwable;
}
