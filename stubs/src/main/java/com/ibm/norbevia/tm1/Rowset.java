// Stand-in for the OLAP server API's row cursor (com.ibm.norbevia.tm1).
package com.ibm.norbevia.tm1;

import java.util.List;

/** A cursor over the tuples of an axis: getNext moves to the next one. */
public class Rowset {
    private final List<List<String[]>> tuples;
    private int position = -1;

    Rowset(List<List<String[]>> tuples) {
        this.tuples = tuples;
    }

    public long getCount() {
        return tuples.size();
    }

    public boolean getNext() {
        if (position + 1 < tuples.size()) {
            position++;
            return true;
        }
        return false;
    }

    /** The member of the dimension in the current tuple ({dimension, member}), or null. */
    public String[] current(String dimension) {
        for (String[] dm : tuples.get(position)) {
            if (dm[0].equalsIgnoreCase(dimension)) {
                return dm;
            }
        }
        return null;
    }

    public void dispose() {
    }
}
