package com.norbevia.cm.repositoryPluginAPI;

/** A cursor over data objects read from a repository, with their metadata. */
public interface IGetDataResults {
    /** Moves to the next result; false when there is none. */
    boolean next();

    /**
     * The content of the current result, valid after next() has returned true.
     */
    DataObject getDataObject();

    IDataDescriptor getMetadata();
}
