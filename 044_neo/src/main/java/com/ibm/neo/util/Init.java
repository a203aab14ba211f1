package com.ibm.neo.util;

/**
 * Initialization abstraction. Assumes the parent class provides specifics
 * necessary for initialization and T is the object to be initialized.
 * 
 * Implementations of this interface which provide default constructor and
 * instantiate all the necessary fields with specifics provided by a parent,
 * are assumed to return an initialized T.
 */

public interface Init<T> {
	
	/**
	 * Should be an invokable on implementations which provide
	 * default constructor with all the necessary fields initiated
	 * by parent anonymous object.
	 * @return initialized object T
	 */
	public T init();

}
