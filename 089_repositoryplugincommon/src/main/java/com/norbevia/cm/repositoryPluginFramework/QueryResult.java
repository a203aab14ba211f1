/*
 * Holds a query's objects and whether more items remain beyond them; both are fixed at
 * construction and returned unchanged.
 */
package com.norbevia.cm.repositoryPluginFramework;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;

/** A query result over its objects; closing it releases nothing. */
public class QueryResult implements IQueryResult {

    private final IQueryResultObjects objects;
    /**
     * Set by whoever builds the result; the objects held here need not be the whole match.
     */
    private final boolean hasMoreItems;

    public QueryResult(IQueryResultObjects objects, boolean hasMoreItems) {
        this.objects = objects;
        this.hasMoreItems = hasMoreItems;
    }

    public IQueryResultObjects getObjects() {
        return objects;
    }

    public boolean hasMoreItems() {
        return hasMoreItems;
    }

    public void close() {
    }
}
