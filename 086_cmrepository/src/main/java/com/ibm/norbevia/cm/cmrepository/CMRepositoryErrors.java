package com.ibm.norbevia.cm.cmrepository;

import com.norbevia.cmutils.messages.Resource;

import java.util.Locale;

/**
 * This class provides a resource repository for common http repository plugin
 * and specific error IDs for handling the repository operation
 *
 */
public final class CMRepositoryErrors {

    /**
     * All message texts of both enums are loaded from the "cmrepositoryplugin" resource for the
     * requested locale.
     */
    private static final Resource resource = new Resource("cmrepositoryplugin");

    //Messages parameters
    /** The file name parameter.*/
    public static final String FILE_NAME = "fileName";
    /** The repository location parameter.*/
    public static final String REPOSITORY_LOCATION = "repositoryLocation";
    /** The file property parameter.*/
    public static final String PROPERTY = "property";

    /**
     * This enum contains all the error codes for the http repository plugin.
     *
     */
    public enum CRP_REP implements Resource.Id   {
        /** Invalid connection string to the repository.*/
        invalidConnectionString,
        /** Failed to perform HTTP request.*/
        failedToPerformHttpRequest,
        /** No response from repository for the HTTP request.*/
        noResponseToHttpRequest,
        /** Failed to connect to the repository.*/
        repositoryConnectionFailed,
        /** Failed to connect to the repository because of unauthorized access.*/
        repositoryUnauthorized,
        /** Failed to connect to the repository because of unknown host.*/
        repositoryUnknownHost,
        /** The specified exported directory access failed.*/
        eosLocationAccessFail,
        /** EOS url is missing.*/
        eosMissingLocationURL,
        /** EOS url is invalid.*/
        eosInavalidLocationURL,
        /** EOS failed to load from configuration.*/
        eosFailedToLoadConfiguration,
        /** EOS user do not have sufficient access rights.*/
        eosUserHasInsufficientAccessRights;

        @Override
        public String load(Locale locale) {
            return resource.loadString(this, locale);
        }
    }

    /**
     * This enum contains all the error codes for the file store operations.
     *
     */
    public enum CRP_OPF implements Resource.Id {
        /** Failed to test the connection to the repository.*/
        failedToTestConnection,
        /** Failed to get the repository connection.*/
        failedToGetConnection,
        /** Failed to query repository content.*/
        failedToQueryContent,
        /** Failed to initialize the repository.*/
        failedToInitializeRepository,
        /** Failed to write the document/file content.*/
        failedToWriteFile,
        /** Failed to add docuement/file to the repository.*/
        failedToAddRepository,
        /** Missing input metadata.*/
        missingOptionMetadata,
        /** Failed to write the document/file to the specified location.*/
        repositoryLocationWriteFail,
        /** Missing file property.*/
        missingProperty,
        /** Invalid file metadata descriptor.*/
        invalidMetadataDescriptor,
        /** Failed to delete a file.*/
        failedToDelete,
        /** Failed to read the files from the repository.*/
        failedToReadData,
        /** Failed to empty the repository trash file.*/
        failedToEmptyEOSTrash,
        /** Failed to copy the source store to the destination store.*/
        failedToCopyData,
        /** Cannot copy the source store to the destination store because the source store does not exist */
        failedToCopyDataSourceDoesNotExist,
        /** Failed to perform the query.*/
        failedToQuery;

        @Override
        public String load(Locale locale) {
            return resource.loadString(this, locale);
        }
    }

    private CMRepositoryErrors() {
    }
}
