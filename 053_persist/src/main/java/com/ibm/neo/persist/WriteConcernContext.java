package com.ibm.neo.persist;

/**
 * A write concern thread local for global thread access to the current write concern context
 */
public class WriteConcernContext {
	/**
	 * Each thread sees only its own value, which is null until set on that thread. The value stays
	 * on a pooled thread until it is replaced.
	 */
	private static final ThreadLocal<EWriteConcern> WRITE_CONCERN = new ThreadLocal<EWriteConcern>(); 
	
	/**
	 * @return the write concern for this thread
	 */
	public static EWriteConcern get() {
		return WRITE_CONCERN.get();
	}
	
	/**
	 * Sets the write concern for this thread
	 * @param writeConcern the write concern to set
	 */
	public static void set( final EWriteConcern writeConcern ) {
		WRITE_CONCERN.set( writeConcern );
	}
}
