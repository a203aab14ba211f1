package com.ibm.norbevia.aurora.api.query.provider.dim;

import com.ibm.norbevia.aurora.api.query.IQueryContext;
import com.ibm.norbevia.aurora.api.query.data.IDataPointIterator;

/**
 * Interface to dimensional result sets.
 */
public interface IDimensionalResultSet {
	/**
	 * Returns a reference to the provider for this result set
	 * @return the dimensional provider for this result set
	 */
	public abstract IDimensionalDataProvider getProvider();
	
	/**
	 * Returns a reference to the query context that originated this result
	 * @return the query context, or null if not cancelable
	 */
	public abstract IQueryContext getQueryContext();
	
	/**
	 * Returns the cubename that this result set performed its operation on
	 * @return the name of the cube of interest
	 */
	public abstract String getCubeName();
	
	/**
	 * Returns the catalog name that this result set performed its operation on
	 * @return the name of the catalog of interest
	 */
	public abstract String getCatalogName();
	
	/**
	 * Returns the number of Axis in the dimensional result set
	 * @return the axis count, or 0 for just slicer heading and a cell iterator
	 */
	public abstract int getAxisCount();
	
	/**
	 * The dimensions in a given axis
	 * @param axisIdx a zero-based axis ordinal number
	 * @return an array of dimensions from which axis tuples are sourced
	 */
	public abstract IDimensionRecord[] getDimensions(final int axisIdx);
	
	/**
	 * The cardinality for a result set axis position.
	 * The product of axis sizes, times cell value fanout, equals the size of the cell iterator
	 * @param axisIdx a zero-based axis ordinal number
	 * @return for 0,1,2 the positive number of positions for the given axis, for 3 the position parent-child fanout
	 */
	public abstract long getAxisCardinality(final int axisIdx);
	
	/**
	 * Capture a data axis iterator for a result set
	 * @param axisIdx a zero-based axis ordinal number 
	 * @return an instance of IAxisIterator which enumerates all tuple positions in the given axis
	 */
	public abstract IAxisIterator getAxisIterator(final int axisIdx);
	
	/**
	 * Method to get all slicers from result
	 * @return a positional array of slicer positions
	 */
	public abstract IMemberRecord[] getSlicer();
	
	/**
	 * Create an iterator for result set data cells
	 * @return a reference to the data iterator for this result
	 */
	public abstract IDataPointIterator getCellIterator();
 
	/**
	 * Cleans up all resources held by a given result set instance
	 */
	public abstract void close();
}
