/*
 * Sends Moser validation commands to a REST command service and turns the replies into results.
 * validateExpression builds a single-expression spec with the inherited
 * validateExpressionPrepareSpec, posts it as JSON and returns a JAX-RS Response, so its failures
 * become error responses rather than exceptions. validateExpressions posts a validate-all spec and
 * returns the parsed JSON, wrapping any failure in a MoserException instead. Each call opens its
 * own RESTClient from the stored factory and config, and both calls target the URL from
 * getMetadataRequestURL.
 */
package com.ibm.bi.platform.moser.core.ma;

import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.rest.RESTClient;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.bi.rest.RESTClientFactory;
import com.ibm.json.java.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import javax.ws.rs.core.Response;

/**
 * provides REST client validate expression command access
 *
 */
public class MoserXQERestClient extends MoserXQECommon {
	
    /**
     * The relative URL of the Moser command service
     */
	private static final String URL_QUERY_SERVICE = "v1/mosercommand/";
	
	/**
	 * defines system property for prefix of URLs for REST service
	 */
	public static final String SERVICE_PREFIX_ENV = "SERVICE_PREFIX";
    
	private static final String COLUMN_LIST = "columnList";
	
    private static final int STATUS_OK = Response.Status.OK.getStatusCode();

    RESTClientConfig config;
	RESTClientFactory factory;
	/**
	 * Fixed English locale used when a MoserException is turned into a response, whatever the
	 * caller's locale.
	 */
	Locale locale = new Locale("en");
	
	public MoserXQERestClient(RESTClientConfig config,RESTClientFactory factory) {
    	this.config = config;
    	this.factory = factory;
	}
	
	/**
	 * The system property value is concatenated as is, with nothing inserted between it and the
	 * relative URL; for example, a prefix "api/" gives "api/v1/mosercommand/".
	 */
	private static String getMetadataRequestURL(String relUrl) {
		String serviceURL = null; 
		if(System.getProperties().containsKey(SERVICE_PREFIX_ENV)) {
			serviceURL = (String)System.getProperties().get(SERVICE_PREFIX_ENV)+relUrl;
		} else {
			serviceURL = relUrl;
		}
		return serviceURL;
	}
	
	
	public Response validateExpression(String moduleUrl, String objectId, JSONObject expression, String connectionSpec)  {
      
		Map<String, String> functionSpec;
		try {
			// A failure to reparse the expression JSON is reported as a 500 response carrying the
			// expression text.
			functionSpec = validateExpressionPrepareSpec(moduleUrl,objectId,expression,connectionSpec);
		} catch (IOException e) {
			return buildErrorResponseWithLogging(e, "Validate expression error. Expression: " + expression);
		}
     	
        // Compose the payload
        JSONObject json = new JSONObject();
        // Every spec value is a string, so the payload is a flat JSON object of strings, including
        // any parameter values array already serialized as text.
        json.putAll(functionSpec);
        
        String url = getMetadataRequestURL(URL_QUERY_SERVICE);
        try {
			// The nested try-with-resources blocks close the stream and then the client on every
			// path, including the early returns.
			try (RESTClient client = factory.getClient(config)) {
	            try (ByteArrayInputStream resourceStream = new ByteArrayInputStream(json.toString().getBytes(StandardCharsets.UTF_8))) {
	                int status = client.createResource(url, "application/json", -1L, resourceStream);
	                if (status == STATUS_OK) {
	            	    InputStream is = client.getResponseStream();
	            	    json = JSONObject.parse(is);
	            	    return buildResponse(json);   	            	    
	                } else {
	                	return buildErrorResponseWithLogging(null, "Failed to validate expression: " + url + ". Status: " + status + " Spec: "+json.toString());
	                }           
	            }
			}
		} catch (MoserException e) {
			// MoserException is caught before the generic Exception so that its own status and
			// description reach the caller instead of a plain 500.
			return handleMoserException(e);				
		} catch (Exception e) {
			return buildErrorResponseWithLogging(e, "Validate expression error. Spec: "+json.toString());
		} 
	}
	
	/**
	 * Converts result received from Moser module to proper response 
	 * @param json
	 * @return response 
	 */
	private static Response buildResponse(JSONObject json) {
		// An HTTP 200 reply still becomes 400 Bad Request unless its body holds a columnList key;
		// the reply body is passed through in both cases.
		if(json.containsKey(COLUMN_LIST)) {
            return MoserUtil.getResponse(Response.Status.OK, json);			
		} else {
			return MoserUtil.getResponse(Response.Status.BAD_REQUEST, json);
		}
		
	}

	/**
	 * Logs the message and, when an exception is given, its stack trace; it builds a 500 response
	 * with the message as its body.
	 */
	private Response buildErrorResponseWithLogging(Exception e, String err) {
		LoggerAdapter.error(this, err );	
		if(e!=null) {
			LoggerAdapter.errorExceptionStack(this, e);
		}
		return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(err).build();		
	}
	
	 /**
	   * Create HTTP Response based on MoserException received 
	   * @param me MoserException which contains status and description
	   * @return HTTP response built from the exception
	   */
	  protected Response handleMoserException(MoserException me) {        
	      	LoggerAdapter.errorExceptionStack(this, me );
	        return me.getResponse(locale);
		}

	  /**
	 * Validates all expressions in module 
	 * @param moduleUrl
	 * @param connSpec
	 * @return validation result returned by the service
	 */
	public JSONObject validateExpressions(String moduleUrl, String connSpec) {
      
		Map<String, String> functionSpec;		
		// Unlike validateExpression, this path has no checked exception from spec building,
		// because the validate-all spec needs no JSON parsing.
		functionSpec = validateExpressionsPrepareSpec(moduleUrl,connSpec);
     	
        // Compose the payload
        JSONObject json = new JSONObject();
        json.putAll(functionSpec);
        
        String url = getMetadataRequestURL(URL_QUERY_SERVICE);
        try {
			try (RESTClient client = factory.getClient(config)) {
	            try (ByteArrayInputStream resourceStream = new ByteArrayInputStream(json.toString().getBytes(StandardCharsets.UTF_8))) {
	                int status = client.createResource(url, "application/json", -1L, resourceStream);
	                if (status == STATUS_OK) {
	            	    InputStream is = client.getResponseStream();
	            	    json = JSONObject.parse(is);
	            	    return json;	            	    
	                } else {
	                	// The bad status is thrown here only to be caught below, so callers see a
	                	// MoserException for both transport errors and non-200 replies.
	                	throw new Exception("Failed to validate module: " + url + ". Status: " + status + " Spec: "+json.toString());
	                }           
	            }
		    }
		} catch (Exception e) {
			throw new MoserException(e);
		} 
	}

	  
}
