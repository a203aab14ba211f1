// Stand-in for the OLAP server API's result of an MDX query (com.ibm.norbevia.tm1).
package com.ibm.norbevia.tm1;

import stubs.planning.MdxQuery;
import stubs.planning.OlapServer;

/** The cells of a query, read row by row with a cursor: axis 0 is the columns, axis 1 the rows. */
public class Cellset {
    private final MdxQuery.Result result;
    private int position = -1;

    Cellset(OlapServer server, MdxQuery.Result result) {
        this.result = result;
    }

    public Axis[] getAxes() {
        return new Axis[] {new Axis(result.columns, result.columnDimensions), new Axis(result.rows, result.rowDimensions)};
    }

    /** Moves to the next cell. */
    public boolean getNext() {
        if (position + 1 < result.columns.size() * result.rows.size()) {
            position++;
            return true;
        }
        return false;
    }

    /** The current cell's value (null when empty). */
    public Object current() {
        int n = result.columns.size();
        return result.values[position / n][position % n];
    }

    public void dispose() {
    }
}
