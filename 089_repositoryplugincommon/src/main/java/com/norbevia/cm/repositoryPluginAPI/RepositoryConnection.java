package com.norbevia.cm.repositoryPluginAPI;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryConnectionConfiguration;

import java.util.Properties;

/** A connection to an external repository, opened by a RepositoryPlugin. */
public interface RepositoryConnection {

    /**
     * Releases the connection; it is not used after this call.
     */
    void close();

    Properties getProperties();

    String getUrl();

    IRepositoryConnectionConfiguration getConnectionConfiguration();

    /** Writes an object: its data and metadata are the properties of the descriptor. */
    OperationResult writeData(IDataDescriptor metadata, Properties options) throws RepositoryException;

    /** Runs the named query with its parameters. */
    IQueryResult queryObjects(String queryName, IQueryParameters parameters, Properties options) throws RepositoryException;

    /**
     * A cursor over the repository's objects, each with its metadata.
     */
    IGetDataResults getData() throws RepositoryException;

    void deleteData(String objectID) throws RepositoryException;

    /**
     * Copies the object with the source ID to the destination ID.
     */
    void copyData(String srcObjectID, String destObjectID) throws RepositoryException;

    /**
     * False when the object is not found; throws when the repository cannot be asked.
     */
    boolean objectExists(String objectID) throws RepositoryException;

    /** The access policies of a report, or an empty array. */
    byte[] fetchReportAccessPolicies(String reportStoreID) throws RepositoryException;

    /** Removes the repository's content. */
    void clean() throws RepositoryException;

    /** Checks that the repository can be reached and used; throws when not. */
    void test() throws RepositoryException;

    /** Whether test() also checks the user's permissions. */
    boolean doesTestPermissions();

    /** Whether the ID has the form of an object ID of this repository. */
    boolean validate(String objectID);

    /**
     * The timer that times this connection's activities.
     */
    void setTimeCounter(IRepositoryTimer timer);

    /**
     * The counter of the bytes this connection writes.
     */
    void setDataSizeCounter(IRepositoryDataSizeCounter counter);
}
