package com.ibm.norbevia.tm1.javati.logging;

/**
 * Logger factory interface for creating different types of loggers
 * 
 *
 */
public interface ILogFactory {
	/**
	 * Return a new logger
	 * 
	 * @param c
	 * @return
	 */
	public Logger getLogger(Class<?> c);
}
