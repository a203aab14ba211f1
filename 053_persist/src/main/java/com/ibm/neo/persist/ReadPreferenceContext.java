package com.ibm.neo.persist;

/**
 * A read preference thread local for global thread access to the current read preference context
 */
public class ReadPreferenceContext {
	/**
	 * Each thread sees only its own value, which is null until set on that thread. The value stays
	 * on a pooled thread until it is replaced.
	 */
	private static final ThreadLocal<EReadPreference> READ_PREF = new ThreadLocal<EReadPreference>(); 
	
	/**
	 * @return the read preference for this thread
	 */
	public static EReadPreference get() {
		return READ_PREF.get();
	}
	
	/**
	 * Sets the read preference for this thread
	 * @param readPref the read preference to set
	 */
	public static void set( final EReadPreference readPref ) {
		READ_PREF.set( readPref );
	}
}
