/*
 * Base for query requests. It holds an array of queries that a subclass sizes through
 * allocateQuery, and getType reports the constant 1.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import org.dom4j.QName;

public abstract class BaseQueryRequestImpl implements QueryRequest {
    protected static final QName BIBUS_QUERY =
        QName.get("query", "http://developer.norbevia.com/schemas/bibus/3/");

    private static final String QUERY = "query";

    private Query[] queries = null;

    public Query[] getQuery() {
        return queries;
    }

    public int getType() {
        return 1;
    }

    /**
     * Replaces any earlier array with a new one whose slots are all null.
     */
    protected void allocateQuery(int size) {
        queries = new Query[size];
    }
}
