/*
 * A no-op debug sink that reports debugging as disabled and discards messages.
 */
package com.ibm.norbevia.pdc.cache.internal.logging;

public class DebugLogger {

	public DebugLogger() {

	}

	public boolean isDebugEnabled() {
		return false;
	}

	public void log(String str) {

	}
}
