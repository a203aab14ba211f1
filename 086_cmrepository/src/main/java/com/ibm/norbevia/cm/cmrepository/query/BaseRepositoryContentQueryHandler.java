package com.ibm.norbevia.cm.cmrepository.query;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryPluginHttpClient;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * Base implementation for content query handlers
 *    
 */
abstract class BaseRepositoryContentQueryHandler extends BaseRepositoryQueryHandler {

    /**
     * Create a new instance of BaseRepositoryContentQueryHandler
     * 
     * @param cmRepositoryBaseURL the base url for the cm repository
     * @param httpClient the HTTP client used to interact with the cm repository
     */
    BaseRepositoryContentQueryHandler(String cmRepositoryBaseURL, CMRepositoryPluginHttpClient httpClient) {
        super( cmRepositoryBaseURL, httpClient );
    }
    
    /**
     * Return the storeID for an outputFileName in an output object
     * 
     * @param outputObjectID the output that contains the outputFileName
     * @param outputFilename the output file name inside the output object
     * @param connectionProperties the repository connection properties
     * @return the object store id
     * @throws RepositoryException if no object store id exists or this method could not be executed successfully
     */
    String getOutputFileObjectID( String outputObjectID, String outputFilename, Properties connectionProperties )
        throws RepositoryException {

        // The output file name is URL-encoded so that characters such as '&' or spaces cannot
        // break the children query.
        String resourceURI = buildOutputFileResourceURI( outputObjectID, outputFilename );
        String outputFileObjectID = getObjectID( resourceURI, connectionProperties );

        // No child with that name is reported as a repository error, never as a null ID.
        if ( outputFileObjectID == null ) {
            throw new RepositoryException( RepositoryPluginErrors.REP_API.repositoryError );
        }

        return outputFileObjectID;
    }
    
    /**
     * Build the REST uri to retrieve objectID for the output file that matches the
     * request outputFilename in a specific output object
     * @param outputObjectID the outputs store is that contains the outputFileName
     * @param outputFilename the name of an output file
     * @return the resource uri
     * @throws RepositoryException if this method could not be executed successfully
     */
    private String buildOutputFileResourceURI( String outputObjectID, String outputFilename )
        throws RepositoryException {

        try {
            // The object ID is used as it stands. Only the name is encoded, for example
            // "abc/children?name=my+report.pdf".
            String resourceURI = outputObjectID + "/children?name=" + URLEncoder.encode( outputFilename, "UTF-8" );

            return resourceURI;
        }
        catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so in practice this is not reached, but the checked
            // exception must still be wrapped.
            throw new RepositoryException( RepositoryPluginErrors.REP_API.repositoryError, e );
        }
    }
    
    /**
     * Return the storeID of the first output file child of an output
     * 
     * @param resourceURI the output file childen REST resource
     * @param connectionProperties the repository connection properties
     * @return the storeID of the first child, or null if there are no children
     * @throws RepositoryException if this method could not be executed successfully
     */
    private String getObjectID( String resourceURI, Properties connectionProperties )
        throws RepositoryException {

        String outputFileObjectID = null;

        JSONArray jsonArray = executeCMRestQuery( resourceURI, connectionProperties );

        // Only the first match is used. Any further children with the same name are ignored.
        if ( !jsonArray.isEmpty() ) {
            JSONObject jsonObj = (JSONObject)jsonArray.get( 0 );
            // Stays null when the array is empty or the first child has no storeID.
            outputFileObjectID = (String)jsonObj.get( "storeID" );
        }

        return outputFileObjectID;
    }
    
}
