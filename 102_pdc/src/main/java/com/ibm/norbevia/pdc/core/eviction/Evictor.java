package com.ibm.norbevia.pdc.core.eviction;

import com.ibm.norbevia.pdc.core.EvictionHandler;

/**
 * Evicts items from a map when the map exceeds certain time or size thresholds. 
 */
public interface Evictor {
	/**
	 * Initializes the <code>Evictor</code>.
	 * @param cacheName
	 * @param mapName
	 * @param handler
	 */
	public void initialize(String cacheName, String mapName, EvictionHandler handler);
	
	/**
	 * Release any necessary resources and stop any running threads
	 */
	public void destroy();
	
	/**
	 * Applies the supplied log of changes performed on the cache, so that it may update its internal age and statistics data
	 * and determine if eviction is required at the same time. 
	 * The execution of this method may result in the asynchronous invocation of the registered eviction callback. 
	 * This method is called serially by one thread, and must return as quickly as possible.
	 * <p>
	 * NOTE: for performance reasons, the Evictor is permitted to keep a strong reference to the supplied {@link LogSequence}
	 * beyond the life of the execution of this call.  Therefore, do not reuse the same instance of any class implementing
	 * the frozen {@link LogElement} interface. 
	 * <p>
	 * @param log {@link LogSequence}
	 */ 
	public void apply(LogSequence log);
	
	/**
	 * Returns the time-to-live parameter
	 * @return Number of seconds remaining before kept objects are invalidated.
	 */
	public int getTimeToLive();
	
	/**
	 * Sets time-to-live.
	 * @param time_to_live Number of seconds until kept objects are invalidated.  Must be greater than -1.
	 * @throws IllegalStateException if TTLType is NONE.
	 */
	public void setTimeToLive(int time_to_live) throws IllegalStateException;

	/**
	 * Returns the current TTLType
	 * @return the current TTLType
	 */
	public TTLType getTTLType();

	/**
	 * Sets the type of time-to-live behaviour.
	 * @param spec TTLType for this HashMap.
	 * @throws IllegalStateException is timeToLiveType is NONE and TimeToLive is also not NONE
	 */
	public void setTTLType(TTLType spec) throws IllegalStateException;

	/**
	 * Returns the current maximum HashMap size.
	 * @return the current maximum HashMap size.
	 */
	public long getMaxSize();

	/**
	 * Sets the maximum HashMap size.
	 * @param spec 
	 */
	public void setMaxSize(long spec);
	
}
