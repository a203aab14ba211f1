package com.ibm.norbevia.cm.cmrepository.query;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.norbevia.cm.repositoryPluginFramework.EmptyQueryResult;
import com.norbevia.cm.repositoryPluginFramework.QueryResult;
import com.norbevia.cm.repositoryPluginFramework.QueryResultObjects;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryErrors;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryPluginHttpClient;
import com.ibm.norbevia.cm.repositoryplugincommon.XMLGregorianCalendarProvider;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.lang.StringUtils;

/**
 * Base implementation of children query handlers
 * 
 */
abstract class ChildrenQueryHandler extends BaseRepositoryQueryHandler {

    private final String resourceSuffix;
    private final String resourceIDParameterName;

    /**
     * Create a new instance of ChildrenQueryHandler
     * 
     * @param cmRepositoryBaseURL the base url for the cm repository
     * @param httpClient the HTTP client used to interact with the cm repository
     * @param resourceSuffix the rest url suffix to use for the query
     * @param resourceIDParameterName the query parameter that holds the storeID
     */
    ChildrenQueryHandler(String cmRepositoryBaseURL, CMRepositoryPluginHttpClient httpClient,
        String resourceSuffix, String resourceIDParameterName) {
        super(cmRepositoryBaseURL, httpClient);
        this.resourceSuffix = resourceSuffix;
        this.resourceIDParameterName = resourceIDParameterName;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.cm.cmrepository.query.RepositoryQueryHandler#queryObjects(com.norbevia.cm.repositoryPluginAPI.IQueryParameters,
     * java.util.Properties)
     */
    public IQueryResult queryObjects(IQueryParameters parameters, Properties connectionProperties)
        throws RepositoryException {

        IQueryResult result = EmptyQueryResult.INSTANCE;

        try {
            // A missing resource ID parameter throws NullPointerException, which is caught below
            // and reported as failedToQuery.
            String resourceID = (String) parameters.getParameter(resourceIDParameterName).getValue();
            StringBuilder resourceURI = new StringBuilder(resourceID);
            // For example, "abc" with suffix "defaultOutput" gives "abc/defaultOutput".
            resourceURI.append("/").append(resourceSuffix);
            appendRestQueryParameters(parameters, resourceURI);
            result = executeQuery(connectionProperties, resourceID, resourceURI.toString());
        } catch (Exception e) {
            handleException(e, CMRepositoryErrors.CRP_OPF.failedToQuery);
        }

        return result;
    }
    
    /**
     * Get a collection of additional name/value pair REST query parameters.
     * @param parameters the query parameters
     * @return a collection of additional rest query parameters
     */
    abstract Collection <NameValuePair> getAdditionalRestQueryParameters( IQueryParameters parameters );
    
    /**
     * Build a data descriptor object from a json child object
     * @param parentResourceID the parent resource storeID
     * @param resultItem the child json from the repository
     * @return a DataDescriptor object
     */
    abstract DataDescriptor buildDescriptor(String parentResourceID, JSONObject resultItem);
    
    /**
     * Add to the resource uri the optional name/value pair http query parameters.
     * @param parameters the query parameters
     * @param resourceURI the resource uri to add to
     */
    private void appendRestQueryParameters( IQueryParameters parameters, StringBuilder resourceURI) {

        // Subclass parameters come first, then skipObjects and maxObjects, in that order in the
        // URI.
        List <NameValuePair> restQueryParameters = new ArrayList<NameValuePair>(6);
        restQueryParameters.addAll( getAdditionalRestQueryParameters( parameters) );
        restQueryParameters.addAll( getPaginationParameters( parameters ) );

        // "?" is added even when no parameter follows, and each pair that is kept ends with "&".
        // For example, "abc/defaultOutput?formatHint=PDF&maxObjects=10&".
        resourceURI.append( "?" );
        for (NameValuePair param : restQueryParameters) {
            appendParameter(resourceURI, param);
        }
    }
    
    /**
     * Append a name/value pair
     * @param resourceURI the resource uri to append the pair to
     * @param param the name/value pair
     */
    private void appendParameter(StringBuilder resourceURI, NameValuePair param) {
        
        // Blank values are left out, so parameters that were not given are never sent empty.
        if (StringUtils.isNotBlank( param.getValue() ) ) {
            resourceURI.append( param.getName() ).append( '=' ).append( param.getValue() ).append('&');
        }
    }
    
    /**
     * Convert cm repository pagination query parameters to rest query parameters
     * @param parameters the query parameters
     * @return a List of rest query parameters
     */
    private List<NameValuePair> getPaginationParameters( IQueryParameters parameters) {

        String skipItems = getParameterStringValue( parameters, "skipItems" );
        // The plug-in names skipItems and maxCount are renamed to the repository's skipObjects and
        // maxObjects.
        NameValuePair skip = new NameValuePair( "skipObjects", skipItems );
        
        String maxCount = getParameterStringValue( parameters, "maxCount" );
        NameValuePair max = new NameValuePair( "maxObjects", maxCount );

        return Arrays.asList( skip, max );
    }
    
    /**
     * Executes the given query against the cm Repository
     * @param connectionProperties the cm repository connection properties
     * @param resourceID the resource ID
     * @param resourceURI the resource URI
     * @return the query result
     * @throws RepositoryException if this method could not be executed successfully
     */
    private IQueryResult executeQuery(Properties connectionProperties, String resourceID,
        String resourceURI) throws RepositoryException {

        IQueryResult result;
        JSONArray jsonResults = executeCMRestQuery(resourceURI, connectionProperties);

        // An empty JSON array gives the shared empty result, not an empty QueryResult.
        if (jsonResults.isEmpty()) {
            result = EmptyQueryResult.INSTANCE;
        } else {
            result = buildQueryResult(resourceID, jsonResults);
        }

        return result;
    }
    
    /**
     * Extract the string value of a parameter from the query parameters
     * @param parameters the query parameters
     * @param paramName the name of the parameter
     * @return the string value of the given parameter name or "" if not found
     */
    protected String getParameterStringValue( IQueryParameters parameters, String paramName ) {
        IQueryParameter param = parameters.getParameter( paramName );
        String value = "";
        if ( param != null && param.getValue() != null) {
            // Any value type is turned into text, for example the Integer 10 becomes "10".
            value = String.valueOf(param.getValue());
        }
        return value;
    }
    
    /**
     * Build a queryResult object from cm repository json children 
     * @param resourceID the input resource storeID 
     * @param jsonResults output objects json response
     * @return the query result
     */
    private IQueryResult buildQueryResult(String resourceID, JSONArray jsonResults) {

        List<IDataDescriptor> dataDescritorList = new ArrayList<IDataDescriptor>();

        for (Object item : jsonResults) {
            // Array entries that are not JSON objects are skipped without error.
            if (item instanceof JSONObject) {
                JSONObject resultItem = (JSONObject) item;
                DataDescriptor descriptor = buildDescriptor(resourceID, resultItem);
                dataDescritorList.add(descriptor);
            }
        }
        
        IQueryResultObjects queryResultObjects = new QueryResultObjects( dataDescritorList );
        return new QueryResult(queryResultObjects, true);
    }

    /**
     * Return a calendar object from a string formatted timestamp from the repository response 
     * @param timeStamp the cm repository formatted time stamp
     * @return calendar object
     */
    protected Calendar getCalendarFromTimeStamp( String timeStamp ) {
        try {
            XMLGregorianCalendar calendar = XMLGregorianCalendarProvider.parse( timeStamp );
            return calendar.toGregorianCalendar();
        } catch (Exception e) {
            // Any parse failure, including a null time stamp, becomes an unchecked
            // IllegalArgumentException.
            throw new IllegalArgumentException("Invalid time stamp", e);
        }
    }
}
