package com.ibm.norbevia.tm1.javati.ti;

import com.ibm.norbevia.tm1.javati.TM1UserThread;

/**
 * Members that every script function set offers, which RuleFunctions builds on.
 */
public interface RuleFunctionsBase {
	/**
	 * Return true if the current script of thread is disposed.
	 * 
	 * @return
	 */
	boolean isDisposed();
	
	/**
	 * Return the user thread that this script is running on.
	 * 
	 * @return
	 */
	TM1UserThread getUserThread();
	
	/**
	 * Return true if the current user is a TM1 Administrator.
	 * 
	 * @return
	 */
	boolean isAdminUser();
}
