/*
 * Walks the cached rowset for the criteria's object type by index, feeding each row to the base
 * class filters; rows added after construction are never returned, since the end index is fixed
 * then.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.selector.SelectionCriteria;

/**
 * Requests data from a cache one row at a time.
 */
public class CachedResultSetIterator extends AbstractResultSetIterator {

    private int currentRow;
    private int lastRow;
    private CachedRowset cache;

    public CachedResultSetIterator(SelectionCriteria theSelectionCriteria,
        ResultSetCache resultSetCache)
    {
        super(theSelectionCriteria);
        cache = resultSetCache.getCachedRowset(theSelectionCriteria.getObjectType());
        currentRow = 0;
        lastRow = cache.size();
    }

    /*
     * @see com.ibm.norbevia.jmd.importer.AbstractResultSetIterator#getNextRow()
     */
    protected CachedRow getNextRow() {

        // With three cached rows this returns indices 0, 1, 2, then null on every later call.
        if (currentRow < lastRow) {
            return cache.get(currentRow++);
        } else {
            return null;
        }
    }
}
