package com.norbevia.cm.repositoryPluginAPI;

/** Counts the bytes a connection writes. */
public interface IRepositoryDataSizeCounter {
    /**
     * Adds these bytes to the running total for the connection.
     */
    void increment(long bytes);
}
