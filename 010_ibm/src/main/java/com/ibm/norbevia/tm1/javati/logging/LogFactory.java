/*
 * getLogger forwards to the current delegate. The delegate starts as DefaultLogFactory until
 * setDelegate replaces it.
 */
package com.ibm.norbevia.tm1.javati.logging;

/**
 * Simple logging base implementation
 * 
 *
 */
public class LogFactory {
	private static ILogFactory delegate = new DefaultLogFactory();
	
	public static void setDelegate(ILogFactory deleg) {
		delegate = deleg;
	}
	
	public static Logger getLogger(Class<?> clazz) {
		return delegate.getLogger(clazz);
	}
}
