package com.ibm.norbevia.cm.cmrepository.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginAPI.RepositoryNotAvailableException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryLogger;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryErrors;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryPluginHttpClient;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryPluginHttpResponseResult;
import com.ibm.json.java.JSONArray;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base implementation for query handlers
 * 
 */
abstract class BaseRepositoryQueryHandler implements RepositoryQueryHandler {

    /**
     * A connection property "http.Accept-Language" is sent as the header "Accept-Language".
     */
    private static final String PASSTHROUGH_HEADER_PREFIX = "http.";

    // logging
    private static final Log log = LogFactory.getLog( RepositoryQueryHandler.class );
    
    private final String cmRepositoryBaseURL;
    private final CMRepositoryPluginHttpClient httpClient;
    
    /**
     * Create a new instance of BaseRepositoryQueryHandler
     * 
     * @param cmRepositoryBaseURL the base url for the cm repository
     * @param httpClient the HTTP client used to interact with the cm repository
     */
    BaseRepositoryQueryHandler(String cmRepositoryBaseURL, CMRepositoryPluginHttpClient httpClient) {
        this.cmRepositoryBaseURL = cmRepositoryBaseURL;
        this.httpClient = httpClient;
    }
    
    /**
     * Execute a repository http request that returns a JSON response.
     * 
     * @param restURI the repository http REST URI
     * @param connectionProperties the repository connection properties
     * @return the parsed JSON response
     * @throws RepositoryException if this method could not be executed successfully
     */
    JSONArray executeCMRestQuery(String restURI, Properties connectionProperties)
        throws RepositoryException {
        CMRepositoryPluginHttpResponseResult responseResult = null;
        JSONArray jsonArray = null;
        try {
            // restURI is appended directly, so it must not start with a separator the base URL
            // already ends with.
            String url = getCMRepositoryBaseURL() + restURI;
            responseResult = executeHTTPRequest( url, null, connectionProperties );
            // If the response is 204 or the body is not a JSON array, parsing fails and
            // handleException turns the failure into a RepositoryException.
            jsonArray = JSONArray.parse( responseResult.getResponseBodyAsStream() );
        } catch (Exception e) {
            // handleException always throws, so the return below is only reached when parsing
            // succeeded.
            handleException( e, RepositoryPluginErrors.REP_API.repositoryError );
        } finally {
            // The response is released whether parsing worked or failed, because the whole body
            // has already been read.
            if (responseResult != null) {
                responseResult.release();
            }
        }
        // This is never null here, because every failure path has thrown.
        return jsonArray;
    }
    
    /**
     * Execute a repository http request
     * 
     * @param url the url of the resource to query
     * @param parameters extra request parameters (in the form of http headers)
     * @param connectionProperties the repository connection properties
     * @return the http response result
     * @throws RepositoryException if this method could not be executed successfully
     * @throws IOException if failure occurs talking to the cm repository
     */
    CMRepositoryPluginHttpResponseResult executeHTTPRequest(String url,
                                                            IQueryParameters parameters,
                                                            Properties connectionProperties)
        throws IOException, RepositoryException {

        // The "password" connection property is sent as the passport credential.
        String passport = connectionProperties.getProperty( "password" );
        HttpMethod getMethod = httpClient.createGetMethod( url, passport );
        // Pass-through headers are set before the optional ones, so a "byteRange" Range header
        // replaces an "http.Range" property.
        setReuqestHeadersFromConnectionProperties(getMethod, connectionProperties);
        setOptionalHeaders( parameters, getMethod );

        CMRepositoryPluginHttpResponseResult result = httpClient.executeMethod( getMethod );
        try {
            checkStatusCode( result );
        } catch (RepositoryException e) {
            if (result != null) {
                result.release();
            }
            throw e;
        }
        return result;
    }
    
    /**
     * Adds extra request headers to get method. Headers are detected by searching for
     * request properties with their names prefixed with {@value #PASSTHROUGH_HEADER_PREFIX}.
     * The prefix is stripped from the header name.
     * 
     * @param method the get method to add the headers to
     * @param props the repository connection properties
     */
    private void setReuqestHeadersFromConnectionProperties(HttpMethod method, Properties props) {
        // Every property key is cast to String, so a non-String key raises ClassCastException.
        for (Map.Entry<Object, Object> prop : props.entrySet()) {
            String propName = (String) prop.getKey();
            if (propName.startsWith(PASSTHROUGH_HEADER_PREFIX)) {
                method.setRequestHeader(propName.substring(PASSTHROUGH_HEADER_PREFIX.length()), (String) prop.getValue());
            }
        }
    }
    
    /**
     * Set the optional get method http headers
     * @param parameters http headers
     * @param getMethod the get method to send to the cm repository 
     */
    private void setOptionalHeaders( IQueryParameters parameters, HttpMethod getMethod ) {

        if ( parameters != null ) {
            mapParamToHttpHeader( getMethod, parameters, "byteRange", "Range" );
        }
    }
    
    /**
     * Perform a one to one map of a supplied parameter to a http header
     * @param getMethod the get method
     * @param parameters the request parameters
     * @param param the name of the request parameter
     * @param httpHeader the http header name
     */
    private void mapParamToHttpHeader( HttpMethod getMethod,
                                       IQueryParameters parameters,
                                       String param,
                                       String httpHeader ) {

        IQueryParameter rangeParam = parameters.getParameter(param);
        if (rangeParam != null) {
            // The value is sent as it stands through toString, so a byte range must already be in
            // HTTP Range syntax.
            getMethod.setRequestHeader( httpHeader, rangeParam.getValue().toString() );
        }
    }
    
    /**
     * Bundles the given exception into a repository exception, modifying the exception if it already
     * is a repository exception, or bundling into a new repository exception otherwise
     * 
     * @param e the exception
     * @param resourceId the resource id of the message to attach to the exception
     * 
     * @throws RepositoryException an exception build from the message key
     */
    void handleException(Exception e, Resource.Id resourceId) throws RepositoryException {

        // This method always throws. Callers must still return a value after it to satisfy the
        // compiler.
        Message msg = new Message( resourceId );

        if ( e instanceof RepositoryException ) {
            ((RepositoryException) e).addDetail( msg );
            // The original exception is rethrown with the extra message, so its type, including
            // RepositoryNotAvailableException, is kept.
            throw (RepositoryException) e;
        } else {
            RepositoryException newEx = new RepositoryException( msg, e );
            newEx.addDetail( e.getMessage() );
            throw newEx;
        }
    }
    
    /**
     * Check the HTTP status code returned by the repository for expected values
     * @param response the http client response from the repository 
     * @throws RepositoryException if the status code does not match any of the expected status codes
     */
    void checkStatusCode( CMRepositoryPluginHttpResponseResult response ) throws RepositoryException {

    	// A missing response is reported as "not available" rather than as a generic failure.
    	if (response == null) {
    		throw new RepositoryNotAvailableException(new Message(CMRepositoryErrors.CRP_REP.noResponseToHttpRequest)); 
    	}
        int code = response.getStatusCode();
        // Only 200, 204 and 206 (for a ranged request) are accepted. Any other code is
        // raised as an error.
        if (code != HttpStatus.SC_OK && code != HttpStatus.SC_NO_CONTENT
            && code != HttpStatus.SC_PARTIAL_CONTENT) {

            String msg = "CM repository error: " + code + ")";
            if ( log.isErrorEnabled() ) {
                log.error( msg );
            }
            RepositoryLogger.logFailure( msg );

            throw new RepositoryException( new Message( CMRepositoryErrors.CRP_REP.failedToPerformHttpRequest ).param( "RootCause",
                response.getStatusLine() ) );

        }
    }

    /**
     * Get the CM repository base url  
     * @return the cm repository base url
     */
    String getCMRepositoryBaseURL() {
        return cmRepositoryBaseURL;
    }
}
