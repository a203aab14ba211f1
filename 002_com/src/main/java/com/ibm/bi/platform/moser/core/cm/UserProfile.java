/*
 * Reads profile data through the UserProfileService held by the request environment.
 * getCredentialsForDatasource fetches the users resource's datasource credentials list and returns
 * the encryptedValue of the entry that matches both the data source and the connection name.
 * getUserCapabilities fetches the capabilities sub-resource. A non-200 reply gives null for
 * credentials and an empty array for capabilities.
 */
package com.ibm.bi.platform.moser.core.cm;

import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.rest.service.UserProfileService;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

public class UserProfile {
    private static final String JSON_CREDENTIALS = "credentials";
    private static final String JSON_ENCRYPTEDVALUE = "encryptedValue";

    private final RequestEnvironment runtime;

    /**
     * Class constructor accepting a runtime
     */
    public UserProfile(RequestEnvironment runtime) {
        this.runtime = runtime;
    }

    /**
     * @param datasource
     * @param connectionName 
     * @return encrypted credentials stored for the data source connection, or null
     */
    public String getCredentialsForDatasource(String datasource, String connectionName) {
        // With no data source, no request is sent.
        if(datasource == null)
            return null;
        UserProfileService userProfileService = runtime.getUserProfileService();

        RESTClientResponse resp = userProfileService.get(
        		UserProfileService.UserProfileResource.USERS,
                null,
                UserProfileService.UserProfileSubResource.CREDENTIALS_DATASOURCES,
                null);

        
        if(resp.getResponseCode() == 200){
            JSONArray entity= resp.getJSONArrayResponse();
            if(entity!=null){
                // A 200 reply with an array body is searched; any other reply gives null.
                return extractCredentials(datasource, connectionName, entity);
            }
        }

        return null;
    }

    private static String extractCredentials(String datasource, String connectionName, JSONArray entity) {
        // The first matching entry that has an encryptedValue wins; entries without a credentials
        // object are skipped.
        for (Object o : entity) {
            JSONObject signon = (JSONObject) o;

            JSONObject credentials = (JSONObject)signon.get(JSON_CREDENTIALS);

            if (credentials==null)
                continue;

            Object dsName = signon.get("dataSourceName");
            Object connName = signon.get("dataSourceConnectionName");

            // Both names must be equal, so a null connectionName never matches, because connName
            // must be non-null.
            if(dsName != null && dsName.equals(datasource) && connName != null && connName.equals(connectionName)){
                Object encrypedValue= credentials.get(JSON_ENCRYPTEDVALUE);
                // toString lets a non-string JSON value still be returned as text.
                if(encrypedValue!=null)
                    return encrypedValue.toString();
            }
        }
        return null;
    }

    /**
     * Get a list of all capabilities
     * @return list of capabilities
     */
    public JSONArray getUserCapabilities() {
        UserProfileService userProfileService = runtime.getUserProfileService();

        RESTClientResponse resp = userProfileService.get(
                UserProfileService.UserProfileResource.USERS,
                null,
                UserProfileService.UserProfileSubResource.CAPABILITIES,
                null);

        // Failed calls return an empty array, so callers can iterate without a null check.
        if(resp.getResponseCode()!=200)
            return new JSONArray();

        JSONObject jObj = resp.getJSONObjectResponse();
        if(jObj==null)
            return new JSONArray();

        // If the body has no userCapabilities key, the result is null rather than an empty array.
        return (JSONArray) jObj.get("userCapabilities");
    }
}
