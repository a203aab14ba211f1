package com.ibm.norbevia.tm1.javati.internal;

import com.ibm.norbevia.tm1.javati.TM1UserThread;

/**
 * Factory for getting the user thread that is currently executing.
 * 
 *
 */
public abstract class TM1UserThreadFactory {
	/**
	 * Get the thread from the factory.
	 * 
	 * @return
	 */
	public abstract TM1UserThread getThread();
}
