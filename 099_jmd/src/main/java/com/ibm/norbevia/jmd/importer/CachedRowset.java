package com.ibm.norbevia.jmd.importer;

import java.util.ArrayList;

/**
 * Set of all rows returned by each JDBC query.
 */

class CachedRowset extends ArrayList<CachedRow> {

    private static final long serialVersionUID = -4404304050739650452L;

    /** if true, actually add the row, if false, ignore request */
    private boolean enabled;

    /*
     * Turns caching on or off.
     */
    public void setEnabled(boolean f) {
        enabled = f;
    }

    /*
     * Adds the row only if caching is enabled and the row is not already
     * present, otherwise this request is ignored.
     */
    public boolean add(CachedRow row) {

        // contains uses CachedRow equality, which is identity here, so only the same row object is
        // rejected as a duplicate.
        if (enabled && !contains(row)) {
            super.add(row);
        }
        // Always reports success as the List contract expects, even when caching is off and the
        // row is dropped.
        return true;
    }
}
