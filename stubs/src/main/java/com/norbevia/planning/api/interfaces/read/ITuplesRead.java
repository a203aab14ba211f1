// Stand-in for the planning engine SDK's tuples of an edge (com.norbevia.planning.api.interfaces.read).
package com.norbevia.planning.api.interfaces.read;

import com.norbevia.planning.data.Tuple;
import com.norbevia.utils.Range;

public interface ITuplesRead {
    Tuple get(int i);

    int getTotalSize();

    Range getRange();
}
