package com.ibm.norbevia.jmd.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * An extensible set of counters identified by a string.
 */
public class Counters {
	// Use a TreeMap if you want sorted counts
	private HashMap<String,Integer> counters = new HashMap<String,Integer>();
	
	/**
	 * Get current count of the named counter, or the given default if it does not exist.
	 * 
	 * @param name Name of counter
	 * @param value Value to return if the counter does not exist
	 * @return Current value of the counter
	 */
	public int getCounter(String name, int value) {
		int rc;
		// A counter explicitly set to any value, including zero, is returned as stored; the
		// default applies only to names never set.
		if( counters.containsKey(name) )
			rc = counters.get(name);
		else
			rc = value;		
		return rc;
	}
	
	/**
	 * Set the named counter to the given value, creating it if necessary.
	 * @param name Name of counter
	 * @param value Value of the counter
	 */
	public void setCounter(String name, int value) {
		counters.put(name, value);
	}
	
	/**
	 * Increment the named counter by 1.
	 * 
	 * @param name Name of counter
	 */
	public void incrementCounter(String name) {
		// A missing counter starts from 0, so the first increment stores 1. Read and write are
		// separate steps, so concurrent increments can lose counts.
		setCounter(name,getCounter(name,0)+1);
	}
	
	/**
	 * Get set of all known counter names.
	 * 
	 * @return Set of all counter names
	 */
	public Set<String> getCounterNames() {
		// This is the live key set of the map, so removing a name through it also removes that
		// counter.
		return counters.keySet();
	}

	/**
	 * Equal when both hold the same counters.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {
		if( other == this )
			return true;
		// Requires the exact same class, so a subclass instance never equals a plain Counters even
		// with the same counts.
		if( !(other == null || this.getClass() != other.getClass()) ) {
			Counters o = (Counters)other;
			return counters == o.counters || counters.equals( o.counters );
		}
		return false;
	}
	
	/**
	 * Hash based on contained counters
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return counters.hashCode();
	}

	/**
	 * String representation of counters.
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		List<String> keys = new ArrayList<String>(getCounterNames());
		// Names are sorted so the output order is stable even though the map itself is unordered.
		Collections.sort(keys);
		sb.append("{\n");
		for( String k : keys ) {
			sb.append("  ");
			sb.append(k);
			sb.append(" : ");
			sb.append(counters.get(k));
			sb.append("\n");
		}
		sb.append("}");
		return sb.toString();
	}
}
