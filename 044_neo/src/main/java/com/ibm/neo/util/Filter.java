package com.ibm.neo.util;

/**
 * Filter for objects of type &lt;T&gt;.
 *
 */
public interface Filter<T>
{
	/**
	 * Returns true if the object passes the filter.
	 */
	boolean accept(final T object);
}
