package com.ibm.norbevia.aurora.api.query.data;

import com.ibm.norbevia.aurora.api.model.value.IValue;

/**
 * IDataPoint is a multidimensional coordinate to a value in a view result set.
 * The number of axes points should equal the number of axes in the parent result set.
 *
 * If 2 axes of a view result set each have n members the total number of data points is n^2.
 * The ordinal corresponds to the linear index of the data point in the total set.
 */
public interface IDataPoint {
    /**
     * Linear index of this point in the full set of data points.
     */
    long getOrdinal();
    IValue getValue();
    /**
     * Should return one position per axis of the parent result set.
     */
    long[] getAxisPositions(long axisIndex);
}
