/*
 * Declares sampling operations over a Dataset: row samples returned as value-tuple iterators, and
 * a sample of distinct values for one named data item returned as a value iterator. The row
 * overloads differ only in which target-name arrays they take (dimension names, or data-item plus
 * facet names) and whether they take a useCache flag; each operation declares WAImportException.
 */
package com.ibm.neo.dataimport.api;

import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.api.query.data.IValueTupleIterator;
import com.ibm.neo.dataimport.nodel.Dataset;

public interface IDatasetSampleProvider
{
	IValueTupleIterator getRowSample(Dataset dataset, double probability, int maxRows, int maxSamplingIterations) throws WAImportException;
	IValueTupleIterator getRowSample(Dataset dataset, double probability, int maxRows, int maxSamplingIterations, boolean useCache) throws WAImportException;
	IValueTupleIterator getRowSample(Dataset dataset, String[] dimensionTargetNames, double probability, int maxRows, int maxSamplingIterations, boolean useCache) throws WAImportException;
	IValueTupleIterator getRowSample(Dataset dataset, String[] dimensionTargetNames, double probability, int maxRows, int maxSamplingIterations) throws WAImportException;
	IValueTupleIterator getRowSample(Dataset dataset, String[] dataItemTargetNamesToSample, String[] facetTargetNames, double probability, int maxRows, int maxSamplingIterations, boolean useCache) throws WAImportException;
	/**
	 * Unlike the row overloads, takes maxValues in place of maxRows.
	 */
	IValueIterator getDistinctValueSample(Dataset dataset, String dataItemTargetName, double probability, int maxValues, int maxSamplingIterations) throws WAImportException;
}
