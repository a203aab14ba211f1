package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.api.query.data.IValueTupleIterator;

import java.util.Set;

/**
 * Represents a sample read from a metadata provider or data store. A data sample represents an arbitrarily random subset
 * of available data.
 */
public interface ISampleData {
    /**
     * Access the number of data items addressable in this sample.
     */
    public int numDataItems();

    /**
     * Gets the data item at the specified index in this sample.
     * @param  i the index of the data item.
     * @return IDataItem at specified index.
     */
    public IDataItem getDataItem(int i);

    /**
     * Gets the index of the specified data item.
     * @param di the data item to retrieve the index of.
     * @return index of specified data item. -1 if data item is not found in this sample.
     */
    public int indexOfDataItem(IDataItem di);

    /**
     * Gets the size of this sample.
     */
    public long numSamples();

    /**
     * Computes statistics for the sample of the specified dataitem (index) in this sample.
     */
    public IDataItemStats getSampleStats(int i);

    /**
     * Obtain an iterator for sampled tuples in this object.
     */
    public IValueTupleIterator tupleIterator();

    /**
     * Obtain an iterator for sampled values of a single data item address by index.
     */
    public IValueIterator valueIterator(int dataItemIndex);

    /**
     * Obtains a set containing the distinct values for a column of this sample.
     * Implementations can raise an UnsupportedOperationException exception in case this method is not supported
     * due to limitations in the implementation code or lack of underlying resources.
     */
    public Set<IValue> distinctValues(int dataItemIndex);
}
