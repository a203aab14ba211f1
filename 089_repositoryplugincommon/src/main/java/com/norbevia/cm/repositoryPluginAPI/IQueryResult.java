package com.norbevia.cm.repositoryPluginAPI;

/** The result of a query: its objects; close releases what the result holds (a response, a stream). */
public interface IQueryResult {
    IQueryResultObjects getObjects();

    /**
     * Whether the repository holds more results than these objects.
     */
    boolean hasMoreItems();

    /**
     * Call when done with the objects, also after an error.
     */
    void close();
}
