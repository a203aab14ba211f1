package com.ibm.norbevia.tm1.javati;

/**
 * Abstract representation of a TM1 server from the outside. Used for thread creation.
 * 
 *
 */
public abstract class TM1Server {
	/**
	 * Null until assigned elsewhere, so callers must check it before calling createThread.
	 */
	public static TM1Server INSTANCE = null;
	
	/**
	 * Create a new thread to run the supplied runnable. The thread should be created using the ThreadGroup for the TM1 process.
	 * 
	 * @param r
	 */
	public abstract void createThread(Runnable r);
}
