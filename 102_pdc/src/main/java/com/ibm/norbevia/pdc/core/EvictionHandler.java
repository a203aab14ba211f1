/*
 * Lets eviction code remove entries, check them by key and read memory size.
 */
package com.ibm.norbevia.pdc.core;

public interface EvictionHandler {
	public void removeEntry(Object key);

	public boolean containsEntry(Object key);
	
	public long getMemorySize();
}
