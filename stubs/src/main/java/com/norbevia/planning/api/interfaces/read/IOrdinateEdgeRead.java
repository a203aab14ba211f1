// Stand-in for the planning engine SDK's edge of a result (com.norbevia.planning.api.interfaces.read).
package com.norbevia.planning.api.interfaces.read;

public interface IOrdinateEdgeRead {
    ITuplesRead getTuples();

    int getTotalSize();

    /** The positions read: all the edge's tuples. */
    com.norbevia.utils.Range getRange();
}
