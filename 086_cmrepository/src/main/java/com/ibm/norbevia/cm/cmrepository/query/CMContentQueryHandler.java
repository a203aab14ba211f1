package com.ibm.norbevia.cm.cmrepository.query;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.norbevia.cm.repositoryPluginFramework.EmptyQueryResult;
import com.norbevia.cm.repositoryPluginFramework.QueryResultObjects;
import com.ibm.norbevia.cm.cmrepository.CMQueryResultWithHttpResponse;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryErrors;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryPluginHttpClient;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryPluginHttpResponseResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Handles queries to return object contents
 * 
 */
class CMContentQueryHandler extends BaseRepositoryContentQueryHandler {

    CMContentQueryHandler(String cmRepositoryBaseURL, CMRepositoryPluginHttpClient httpClient) {
        super( cmRepositoryBaseURL, httpClient );
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.norbevia.cm.cmrepository.query.RepositoryQueryHandler#queryObjects(com.norbevia.cm.repositoryPluginAPI.IQueryParameters,
     * java.util.Properties)
     */
    public IQueryResult queryObjects(IQueryParameters parameters, Properties connectionProperties)
        throws RepositoryException {
        
        // With no outputObjectID parameter, the empty result is returned and no request is made.
        IQueryResult result = EmptyQueryResult.INSTANCE;
        CMRepositoryPluginHttpResponseResult httpResponse = null;

        try {
            String outputID = getOutputObjectID( parameters );
            if ( outputID != null ) {
                //check if an outputFileName was provided so we download that
                //safe to assume only one
                IQueryParameter qp = parameters.getParameter( "outputFileName" );
                if ( qp != null ) {
                    String filename = (String) qp.getValue();
                    // When a file name is given, the download targets that child file instead of
                    // the output object itself.
                    outputID = getOutputFileObjectID( outputID, filename, connectionProperties);
                }

                // For example, base + "abc" + "/data" gives "<base>abc/data".
                String url = getCMRepositoryBaseURL() + outputID + "/" + "data";
                httpResponse = executeHTTPRequest( url, parameters, connectionProperties );
                // On success the response stays open, because the returned result carries its body
                // stream. The result then owns its release.
                result = buildQueryResponse( httpResponse );
            }
        } catch (Exception e) {
            // The response is released only on failure, since no result took ownership of it.
            if (httpResponse != null) {
                httpResponse.release();
            }
            handleException( e, CMRepositoryErrors.CRP_OPF.failedToQueryContent );
        }
        
        return result;
    }
    
    /**
     * Returns the objectID of the output needed for the rest of the query.
     * @param p the query parameters
     * @return the objectID for outputObjectID passed in through p
     */
    private String getOutputObjectID( IQueryParameters p ) {
        IQueryParameter queryParameter = p.getParameter( "outputObjectID" );
        String outputObjectID = null;
        if ( queryParameter != null ) {
            outputObjectID = (String)queryParameter.getValue();
        }
        return outputObjectID;
    }
    
    /**
     * Build the query result
     * @param responseResult the http client response
     * @return the content query result response
     * @throws IOException if there is a failure while building the query response
     */
    protected IQueryResult buildQueryResponse( CMRepositoryPluginHttpResponseResult responseResult ) throws IOException {
        
        List <IDataDescriptor> dataDescriptorList = new ArrayList <IDataDescriptor> ();
        addContentQueryResultObject( dataDescriptorList, responseResult );
        QueryResultObjects objects = new QueryResultObjects( dataDescriptorList );
        // The list always holds one descriptor, so the flag is always true.
        return new CMQueryResultWithHttpResponse( responseResult, objects, !dataDescriptorList.isEmpty() );
    }
    
    /**
     * Adds a content query result together with the list of http headers
     * @param dataDescriptorArray the list of query result objects
     * @param responseResult the http client response
     * @throws IOException if the response body could not be read
     */
    private void addContentQueryResultObject( List<IDataDescriptor> dataDescriptorArray,
                                              CMRepositoryPluginHttpResponseResult responseResult)
        throws IOException {

        // The stream is handed on unread. Consumers read the body through the "contentStream"
        // property.
        InputStream contentStream = responseResult.getResponseBodyAsStream();
        Map <String, String> headers = responseResult.getResponseHeaders();
        DataDescriptor queryResultObject = new DataDescriptor();
        queryResultObject.addProperty(new DataDescriptorProperty( "contentStream", contentStream ) );
        queryResultObject.addProperty(new DataDescriptorProperty( "headers", headers ) );
        dataDescriptorArray.add( queryResultObject );
    }
}
