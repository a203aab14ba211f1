/*
 * Answers default-output queries for a report. The base children handler reads the ID from the
 * "reportStoreID" parameter and requests its "defaultOutput" resource. It then passes each JSON
 * object in the response to buildDescriptor here. This class also supplies the format and locale
 * hints, which go into the query string before the pagination pairs.
 */
package com.ibm.norbevia.cm.cmrepository.query;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryPluginHttpClient;
import com.ibm.json.java.JSONObject;

import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.httpclient.NameValuePair;

/**
 * Handles queries that return the default output of a report
 * 
 */
class DefaultOutputQueryHandler extends ChildrenQueryHandler {

    private static final int DEFAULT_DESCRIPTOR_SIZE = 2;

    /**
     * Create a new instance of DefaultOutputQueryHandler
     * 
     * @param cmRepositoryBaseURL the base url for the cm repository
     * @param httpClient the HTTP client used to interact with the cm repository
     */
    DefaultOutputQueryHandler(String cmRepositoryBaseURL, CMRepositoryPluginHttpClient httpClient) {
        super(cmRepositoryBaseURL, httpClient, "defaultOutput",
            "reportStoreID");
    }

    /*(non-Javadoc)
     * @see com.ibm.norbevia.cm.cmrepository.query.ChildrenQueryHandler#buildDescriptor(java.lang.String, com.ibm.json.java.JSONObject)
     */
    @Override
    DataDescriptor buildDescriptor( String parentResourceID, JSONObject resultItem ) {

        DataDescriptor descriptor = new DataDescriptor(DEFAULT_DESCRIPTOR_SIZE, 1.0F);
        // The child's dataPathInfo is passed on as the redirect target and its storeID as
        // objectID, while isExternalResource is always false for these results.
        descriptor.addProperty(
            new DataDescriptorProperty("redirectURI", resultItem.get("dataPathInfo")));
        descriptor.addProperty( new DataDescriptorProperty("isExternalResource", Boolean.valueOf(false)));
        descriptor.addProperty( new DataDescriptorProperty("objectID", resultItem.get("storeID")));

        return descriptor;
    }
    
    /*(non-Javadoc)
     * @see com.ibm.norbevia.cm.cmrepository.query.ChildrenQueryHandler#getAdditionalRestQueryParameters()
     */
    @Override
    Collection <NameValuePair> getAdditionalRestQueryParameters(IQueryParameters parameters) {
        // A missing hint comes back as "", and appendParameter drops blank values. So with only
        // formatHint PDF and maxCount 10 set, the query becomes "?formatHint=PDF&maxObjects=10&".
        String formatHint = getParameterStringValue( parameters, "formatHint" );
        NameValuePair formatHintParm = new NameValuePair( "formatHint", formatHint );
        
        String localeHint = getParameterStringValue( parameters, "localeHint" );
        NameValuePair localeHintParm = new NameValuePair( "localeHint", localeHint );

        return Arrays.asList( formatHintParm, localeHintParm );
    }

}
