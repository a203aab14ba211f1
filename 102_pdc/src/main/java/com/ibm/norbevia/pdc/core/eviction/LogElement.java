package com.ibm.norbevia.pdc.core.eviction;

/**
 * A small object describing a key which has been put, updated, removed or accessed in the cache, as well as any other
 * Evictor useful information.
 * <p>
 * A LogElement is to be interpreted as a snapshot in time, and should be immutable. 
 * {@link com.ibm.norbevia.pdc.core.eviction.Evictor Evictor} implementations are allowed to keep a reference to the 
 * LogElement beyond the life of the apply call, which means that they could also be keeping a strong reference to the object 
 * being evicted as well.
 */
public interface LogElement {
	/**
	 * Kinds of cache operation a log entry can record. Each element is a snapshot and may be held
	 * after apply returns.
	 */
	public static enum Type {
		/**
		 * The key has been accessed
		 */
		GET, 
		/**
		 * A new key has been created
		 */
		INSERT, 
		/**
		 * The key associated with the object has been updated
		 */
		UPDATE, 
		/**
		 * The associated key has been deleted
		 */
		REMOVE;
	}
	
	/**
	 * Returns the operation type that this LogElement describes
	 * @return LogElement.Type
	 */
	public Type getType();
	
	/**
	 * Returns the key of the object that has been accessed in some way.
	 * @return Object key
	 */
	public Object getKey();
	
	/**
	 * Returns the time of last access for the given key.
	 * @return a timestamp, in milliseconds since UNIX epoch
	 */
	public long getLastAccessTime();

	/**
	 * Returns the size of the object associated with the key described by this LogElement
	 * @return long
	 */
	public long getSize();
}
