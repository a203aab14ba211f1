package com.ibm.norbevia.pdc.core.eviction;

/**
 * EvictorData is the basic unit of information about a cache/map entry, maintained/aggregated and examined by the Evictor.
 * Eviction logic may construct arbitrary objects that implement EvictorData, ideally with a reference
 * to the actual value objects that represent the cache/map entry.
 *
 * <p>EvictorData can also be used to convey ages for a particular cache/map entry (e.g. mod, create, and lastAccess times).
 */
public interface EvictorData {
	/**
	 * Sentinel returned for absent keys: no key and zero size. Callers compare against this
	 * instance rather than expecting null.
	 */
	public static final EvictorData KEY_NOT_FOUND = new EvictorData() {
		public Object getKey() { return null; }
		public long getSize() { return 0L; } 
	};
	
	/**
	 * Returns the key identifying the object described by this data
	 * @return key identifying the described object.
	 */
	public Object getKey();
	
	/**
	 * Returns the size
	 * @return Size
	 */
	public long getSize();
}
