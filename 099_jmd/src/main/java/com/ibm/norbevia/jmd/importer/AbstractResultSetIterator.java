package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

/**
 * Requests data from a set of cached rows one row at a time, skipping any rows
 * that are for some reason unwanted.
 */
public abstract class AbstractResultSetIterator implements IResultSetIterator {

    protected static final String EMPTY_STRING = ""; //$NON-NLS-1$

    /** next row to be returned */
    private CachedRow nextRow;
    
    /** number of filters on this object type */
    int numberOfFilters;

    /** selection criteria used to filter resultsets */
    protected SelectionCriteria selectionCriteria;

    /** whether the iterator has been initialized */
    private boolean initialized = false;

    /*
     * Stores the selection criteria and the number of filters of its object
     * type.
     */
    public AbstractResultSetIterator(SelectionCriteria theSelectionCriteria) {
        selectionCriteria = theSelectionCriteria;
        // The filter count is fixed at construction; each of the first numberOfFilters columns of
        // a row is tested against the filter with the same index.
        numberOfFilters = selectionCriteria.getObjectType().getNumberOfFilters();
    }

    /**
     * Prepares the iterator for requests to hasNext() and next().
     * 
     * @throws JMDImportException
     *             if the iterator is unable to retrieve the first row
     */
    private void initialize() throws JMDImportException {
        // Initialization is deferred to the first hasNext() or next() call so building the
        // iterator performs no fetch.
        skipNonMatchingRows();
        initialized = true;
    }

    /*
     * @see com.ibm.norbevia.jmd.importer.IResultSetIterator#hasNext()
     */
    public boolean hasNext() throws JMDImportException {

        if (!initialized) {
            initialize();
        }

        return nextRow != null;
    }

    /*
     * @see com.ibm.norbevia.jmd.importer.IResultSetIterator#next()
     */
    public CachedRow next() throws JMDImportException {

        if (!initialized) {
            initialize();
        }

        // The row to return is taken before skipping ahead, so nextRow always holds the row that
        // the following call will return, or null once exhausted.
        CachedRow currentRow = nextRow;

        skipNonMatchingRows();

        return currentRow;
    }

    /*
     * Skips using the selection criteria to the next available row which may
     * be returned, if any. If the iterator is already exhausted, nextRow is
     * null.
     */
    private void skipNonMatchingRows() throws JMDImportException {

        // Rows are fetched until one passes all filters or the source returns null, which leaves
        // nextRow null and ends the iteration.
        while ((nextRow = getNextRow()) != null) {

            boolean isMatch = true;

            for (int i = 0; i < numberOfFilters && isMatch; i++) {

                String item = nextRow.getString(i);

                // A null column is matched as the empty string, so a null catalog or schema is
                // kept only by filters that accept "".
                if (item == null) {
                    item = EMPTY_STRING;
                }

                if (!selectionCriteria.getFilterList().
                    get(i).asPattern().matcher(item).matches())
                {
                    isMatch = false;
                    break;
                }
            }

            if (isMatch) {
                break;
            }
        }
    }

    /**
     * Gets the next available row of values, without regard to whether it
     * matches filters in the selection criteria.
     * 
     * @return CachedRow the next row, or null if none remains
     * @throws JMDImportException
     *             if any problem occurrs in getting rows
     */
    protected abstract CachedRow getNextRow() throws JMDImportException;

}
