package com.ibm.norbevia.cm.fileSystemPlugin;

import com.norbevia.cmutils.messages.Resource;

import java.util.Locale;

/**
 * Type-safe enum for the Message resource file's associated ids. 
 * 
 * 
 *
 */
public final class FileSystemRepositoryErrors {
	
	//prevent instantiation
	private FileSystemRepositoryErrors() {}
	
	/**
	 * The overall resource location.
	 */
	private static final Resource RESOURCE = new Resource("filesystemrepository"); 	 //$NON-NLS-1$
	public static final String FILE_NAME = "fileName"; //$NON-NLS-1$

     /**
      * Each named constant within this enum represents a title or error code.
      * With these constants, a programmer can easily create a filter based on 
      * some of the file system repository provider's well-known titles and
      * error codes.
      */
	public enum FRP_OPF implements Resource.Id {

		archiveLocationDoesNotExist,
          
		failedToTestConnection,

		failedToWriteFile,

		/**
		 * Archive alias root is invalid so the archive could not be added. 
		 */
		failedToAddArchive,

		failedToQueryContent,

		/**
		 * Missing metadata properties. 
		 */
		missingOptionMetadata,

		/**
		 * A URI could not be parsed.
		 */
		uriParsingError,

		dateParsingError,

		unrecognizedQueryName, 

		failedToReadAndParseFile,
		
		/**
		 * The data descriptor is missing a required field.
		 */ 
        missingProperty,

		/**
		 * The archive alias root is an ill formed URI.
		 */ 
        malformedAliasRootURI,

        invalidConnectionString,

		/**
		 * The repository URL does not contain an alias root.
		 */ 
        missingAliasRoot,

        aliasRootNotFound,
        
        invalidAliasRoot,
        
        /**
         * Missing "Windows URI" operation
         */
        missingWindowsURI,

        /**
         * Missing "Unix URI" operation
         */
        missingUnixURI,

        /**
         * Failed to retrieve complete information about the alias Roots defined in CCL
         */
        failedToGetAliasRootsFromConfig,

        /**
         * Repository location is not readable
         */
        archiveLocationReadFail,

        /**
         * Repository location does not exist or is not writable
         */
        archiveLocationWriteFail,

        /**
         * Repository location does not use the file scheme
         */
        archiveLocationInvalidScheme,
        
        /**
		 * The configured sub-folder name is not a valid directory name.
		 */
        archiveRootPathInvalid,

        fileNotFound,
        invalidParameter;


         /**
          * This method returns the appropriately localized title or message string.
          *
          * @param  locale    A locale for which the resources will be loaded.
          */
		public String load(Locale locale)
		{
    		// Looks up this constant's text for the given locale from the shared resource.
    		return RESOURCE.loadString(this, locale);
		}
		
	}

}
