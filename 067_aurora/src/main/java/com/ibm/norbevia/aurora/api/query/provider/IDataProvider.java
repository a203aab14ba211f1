package com.ibm.norbevia.aurora.api.query.provider;

import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.api.query.provider.connection.IProviderConnectionFactory;
import com.ibm.norbevia.aurora.api.query.provider.connection.IProviderConnectionPool;

import java.util.Properties;

/**
 * Contract for a pluggable data source: initialize before use, dispose when done. The deprecated
 * fetch methods may report "not implemented" through a null iterator or a count of -1, so callers
 * must check for those.
 */
public interface IDataProvider {
	// provider initialization and clean up
	public abstract void initialize(IQueryLogicalStorage qlSpec, Properties options) throws Exception;
	/**
	 * Releases what initialize acquired; the provider should not be used afterwards.
	 */
	public abstract void dispose();

	// connection handling
	public abstract IProviderConnectionFactory getConnectionFactory();
	/**
	 * Connections come either straight from the factory or from this pool; a pooled connection
	 * points back to its pool and goes back to it instead of being terminated.
	 */
	public abstract IProviderConnectionPool getConnectionPool();
	
	// data source validation
	public abstract void testDataSource(IDataSource dataSource);
	
	/**
	 * Get relevant statistics for a single item
	 * @param item a binding or source fully describing the item of interest
	 * @return data frequency, if appicable, and min/max if applicable
	 */
	@Deprecated
	public abstract IDataItemStats fetchDataItemStats(IDataItem item);
	/**
	 * get data values in order for a single item
	 * @param item a binding or source fully describing the item of interest
	 * @param sorted if true, sorted on the given column, otherwise in whatever data source order
	 * @return an IValueIterator of the requested column, or null if not implemented
	 */
	@Deprecated
	public abstract IValueIterator fetchDataItemValues(IDataItem item, boolean sorted);
	/**
	 * get data values in order for a single item
	 * @param item a binding or source fully describing the item of interest
	 * @param sorted if true, sorted on the given column, otherwise in whatever data source order
	 * @param limit limit on the number of items to return
	 * @return an IValueIterator of the requested column, or null if not implemented
	 */
	@Deprecated
	public abstract IValueIterator fetchDataItemValues(IDataItem item, boolean sorted, long limit);
	/**
	 * get a count of distinct tuples in data for a set of input columns
	 * @param bindings a set on one or more data items, the user can assume all are from the same source
	 * @return the number of distinct tuples, or -1 if not implemented
	 */
	@Deprecated
	public abstract long fetchDistinctTupleCount(IDataItem[] bindings);
}
