package com.ibm.norbevia.aurora.api.query.data;

import com.ibm.norbevia.aurora.api.model.value.IValue;

/**
 * A ViewResultSet is the result of a query with View semantics.
 * It is a set of data points.
 * It can be traversed either as individual data points or axis by axis.
 */
public interface IViewResultset extends IResultset {
    /**
     * Traverses the result one data point at a time.
     */
    Iterable<IDataPoint> getDataPoints();

    int getAxisCount();
    IAxisIterator getAxisIterator(int axisIndex);
    long getAxisCardinality(int axisIndex);

    /**
     * Takes one coordinate per axis, in the range 0 to that axis's cardinality minus one.
     */
    IValue getValue(long[] dataPointCoordinates);
}
