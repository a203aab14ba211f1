// Stand-in for the OLAP server API's axis of a cellset (com.ibm.norbevia.tm1).
package com.ibm.norbevia.tm1;

import java.util.List;

public class Axis {
    private final List<List<String[]>> tuples;
    private final String[] dimensionNames;

    Axis(List<List<String[]>> tuples, String[] dimensionNames) {
        this.tuples = tuples;
        this.dimensionNames = dimensionNames;
    }

    /** The dimensions of the axis's tuples, in tuple order; kept when the axis has no tuple. */
    public String[] getDimensionNames() {
        return dimensionNames;
    }

    public Rowset getTupleRowset() {
        return new Rowset(tuples);
    }

    public void dispose() {
    }
}
