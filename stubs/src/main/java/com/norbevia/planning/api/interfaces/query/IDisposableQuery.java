// Stand-in for the planning engine SDK's query that frees its result (com.norbevia.planning.api.interfaces.query).
package com.norbevia.planning.api.interfaces.query;

import com.norbevia.planning.api.interfaces.read.IResultSetRead;
import com.norbevia.utils.Range;

public interface IDisposableQuery extends IQuery {
    /** Reads the cells of the rows and columns in the ranges. */
    IResultSetRead compute(Range rows, Range columns);

    void dispose();
}
