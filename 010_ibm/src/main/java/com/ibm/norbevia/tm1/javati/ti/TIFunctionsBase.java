/*
 * Declares two queries on a Java/TM1 API object: whether it is disposed, and its user thread.
 */
package com.ibm.norbevia.tm1.javati.ti;

import com.ibm.norbevia.tm1.javati.TM1UserThread;

/**
 * Low level Java/TM1 functions.
 */
public interface TIFunctionsBase {
	public boolean isDisposed();
	public TM1UserThread getUserThread();
}
