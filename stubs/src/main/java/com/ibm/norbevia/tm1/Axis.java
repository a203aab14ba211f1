// Stand-in for the OLAP server API's axis of a cellset (com.ibm.norbevia.tm1).
package com.ibm.norbevia.tm1;

import java.util.ArrayList;
import java.util.List;

public class Axis {
    private final List<List<String[]>> tuples;

    Axis(List<List<String[]>> tuples) {
        this.tuples = tuples;
    }

    /** The dimensions of the axis's tuples, in tuple order. */
    public String[] getDimensionNames() {
        List<String> out = new ArrayList<String>();
        if (!tuples.isEmpty()) {
            for (String[] dm : tuples.get(0)) {
                out.add(dm[0]);
            }
        }
        return out.toArray(new String[0]);
    }

    public Rowset getTupleRowset() {
        return new Rowset(tuples);
    }

    public void dispose() {
    }
}
