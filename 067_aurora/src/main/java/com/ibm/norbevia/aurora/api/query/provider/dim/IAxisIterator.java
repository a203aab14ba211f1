package com.ibm.norbevia.aurora.api.query.provider.dim;

/**
 * Used for iterating through the tuple positions of query results.
 * In the degenerate case, returned tuples only contain a single location.
 */
public interface IAxisIterator {
	
	/**
	 * Check if more tuples are present
	 * @return true if the iterator is not yet at the end of file
	 */
	public abstract boolean hasNext();
	
	/**
	 * Get the next tuple from iteration
	 * @return the next tuple location in the axis, or an empty array
	 */
	public abstract IMemberRecord[] next();
	
	/**
	 * Clean up all internal resources held by this iterator
	 */
	public abstract void close();
}
