package com.ibm.norbevia.bux.http;

import com.ibm.norbevia.bux.BUXBundleActivator;
import com.ibm.norbevia.bux.BUXController;

import java.io.InputStream;
import java.util.Map;

public class ServiceRequestHelper
{
    /**
     * Routes internally an HTTP request and returns the data it returns as a string.  
     * If authentication is required, it must be already done.
     * @param requestInfo  Request information that will be used to execute the request
     * @param pathInfo  The path which is assumed to end with a BUX resource path info (i.e. /rest/...)
     * @return  The payload as a string to be streamed to the client here
     */
    public String executeRequest(RequestInformation requestInfo, String pathInfo, Map<String, String[]> parameters)
    {   
        return executeRequest(requestInfo, pathInfo, parameters, false);
    }

    /**
     * Routes internally an HTTP request and returns the data it returns as a string.  
     * If authentication is required, it must be already done.
     * @param requestInfo  Request information that will be used to execute the request
     * @param pathInfo  The path which is assumed to end with a BUX resource path info (i.e. /rest/...)
     * @return  The payload as a string to be streamed to the client here
     */
    public String executeRequest(RequestInformation requestInfo, String pathInfo, Map<String, String[]> parameters, boolean preventCache) 
    {   
        // A null requestInfo or pathInfo gives null without any request being run.
        if(requestInfo != null && pathInfo != null)
        {
            ResponsePayload temp = _executeRequest(requestInfo, pathInfo, parameters, preventCache, null);
            if(temp != null)
            {
                return ResponsePayloadUtil.outputAsString(temp);
            }
        }
        return null;        
    }

    /**
     * Routes internally an HTTP request and returns the data it returns as a stream.  
     * If authentication is required, it must be already done.
     * @param requestInfo  Request information that will be used to execute the request
     * @param pathInfo  The path which is assumed to end with a BUX resource path info (i.e. /rest/...)
     * @return  The payload as an InputStream to be streamed to the client here
     */
    public InputStream executeRequest_noCopy(RequestInformation requestInfo, String pathInfo, Map<String, String[]> parameters, boolean preventCache, Map<String, String> extraInfo) 
    {
        if(requestInfo != null && pathInfo != null)
        {
        	ResponsePayload temp = _executeRequest(requestInfo, pathInfo, parameters, preventCache, extraInfo);
            if(temp != null)
            {
                // The caller owns the returned stream and must close it.
                return temp.getInputStream();
            }
        }
        return null;
    }
    
    /**
     * Routes internally an HTTP request and returns the BUX service output
     * If authentication is required, it must be already done.
     * @param requestInfo  Request information that will be used to execute the request
     * @param pathInfo  The path which is assumed to end with a BUX resource path info (i.e. /rest/...)
     * @return  The BUX service output object containing describing the application/viz content to be returned to the user agent
     */
    protected ResponsePayload _executeRequest(RequestInformation requestInfo, String pathInfo, Map<String, String[]> parameters, boolean preventCache, Map<String, String> extraInfo){
        // Sets the path on the caller's RequestInformation itself, so the change is still there
        // after this call returns.
        requestInfo.getUrlInfo().setPathInfo(pathInfo) ;
        BUXController controller = null ;
        ResponsePayload result = null;
        try
        {
            // The controller is picked from the path, so the path must be set on the request
            // before this call.
            controller = getController(pathInfo);
            //Execute the request
            ResponseInformation serviceResponse = controller.handleRequest(requestInfo);
            // Retrieve the contents from the response only when the status code is a success.
			if (isSuccess(serviceResponse.getStatus())) {
				if (serviceResponse.getOutput() != null) {
					result = serviceResponse.getOutput();
					// Extra info is copied only on success with output present. Keys already in
					// extraInfo are overwritten.
					if (extraInfo != null) {
						// process extra info map of serviceResponse and stored information in extraInfo.
						Map<String, String> map = serviceResponse.getExtraInfoMap();
			            // Assumes getExtraInfoMap never returns null whenever extraInfo is passed
			            // in.
			            for (Map.Entry<String, String> entry : map.entrySet()) {
			    			String key = entry.getKey();
			    			String value = entry.getValue();
			    			extraInfo.put(key, value);
			            }
					}
				}  
			}
        }
        finally
        {
            // The controller is released even if handleRequest throws, but the exception still
            // goes to the caller.
            if(controller != null)
                releaseController(controller);
        }
        return result;
    }

    /**
     * @param controller  The controller to release
     */
    protected void releaseController(BUXController controller)
    {
        BUXBundleActivator.releaseBUXService(controller);
    }

    /**
     * @param pathInfo  The path used to select the controller
     * @return  The controller handling the path
     */
    protected BUXController getController(String pathInfo) {
        return BUXBundleActivator.getBUXControllerForPathInfo(pathInfo);
    }

    /**
     * @param statusCode  The HTTP status code
     * @return  <code>true</code> if the status code is in the 2xx range
     */
	private static boolean isSuccess(int statusCode) {
		return (statusCode >= 200 && statusCode <= 299);
	}
}
