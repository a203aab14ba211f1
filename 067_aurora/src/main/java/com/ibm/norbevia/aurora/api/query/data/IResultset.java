package com.ibm.norbevia.aurora.api.query.data;

import com.ibm.norbevia.aurora.api.query.IQueryContext;

/**
 * A resultset is an abstraction of a tabular data result as returned from a query execution.
 */
public interface IResultset {
    EResultSetType getResultSetType();
    IQueryContext getQueryContext();
    /**
     * Text form of the result content.
     */
    String dumpToString();
    /**
     * Releases the resources held by the result set.
     */
    void dispose();
}
