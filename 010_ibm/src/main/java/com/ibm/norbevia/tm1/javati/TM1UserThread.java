package com.ibm.norbevia.tm1.javati;

import com.ibm.norbevia.tm1.javati.internal.TM1UserThreadFactory;
import com.ibm.norbevia.tm1.javati.ti.IJavaTIProcess;
import com.ibm.norbevia.tm1.javati.ti.TIFunctions;
import com.ibm.norbevia.tm1.javati.ti.WrongThreadException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Abstract representation of the TM1 thread from the inside. Used for thread management.
 * 
 * 
 *
 */
public abstract class TM1UserThread {
	/**
	 * Stays null until a subclass or same-package code sets it, and getThread depends on it.
	 */
	protected static TM1UserThreadFactory factory;
	
	/**
	 * Get the thread from the factory. Throws {@link WrongThreadException} if no factory is set.
	 * 
	 * @return
	 */
	public static TM1UserThread getThread() {
		// A missing factory is reported as being on the wrong thread, not as a
		// NullPointerException.
		if(factory == null) throw new WrongThreadException();
		return factory.getThread();
	}
	
	/**
	 * Find the TIFunctions of the script the current user thread is executing.
	 * 
	 * @return
	 */
	public static TIFunctions getTIFunctions() {
		// Throws WrongThreadException when no factory is set, because it goes through getThread.
		return getThread().getExecutingTIFunctions();
	}
	
	/**
	 * Execute an IJavaTIProcess from within the context of the user thread.
	 * 
	 * @param process
	 */
	public abstract void executeTI(IJavaTIProcess process);
	
	/**
	 * Return true if the thread is disposed.
	 * 
	 * @return
	 */
	public abstract boolean isDisposed();
	
	/**
	 * Returns the current executing TIFunctions.
	 * 
	 * @return
	 */
	public abstract TIFunctions getExecutingTIFunctions();
	
	public abstract InputStream getInputStream();
	public abstract OutputStream getOutputStream();
	public abstract boolean isAdmin();
	public abstract boolean isExecutingTI();
}
