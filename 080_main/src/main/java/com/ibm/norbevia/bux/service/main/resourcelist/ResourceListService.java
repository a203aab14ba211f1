package com.ibm.norbevia.bux.service.main.resourcelist;

import com.ibm.norbevia.bux.BUXControllerBaseImpl;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;

/**
 * Controller for the web resource list page.
 */
public class ResourceListService extends BUXControllerBaseImpl
{
    /**
     * Name of the service for local lookup.
     */
    public static final String LOCAL_SERVICE_NAME = "BUX.webres";

    public static final String LOCAL_SERVICE_PATH = "/webres";
    public static final String MAPPED_CONTENT_PATH = "/bux.webres";
    
    /**
     * Name of the service for local lookup.
     * 
     * @return Name of the BUX service 
     */
    @Override 
    public String getServiceName()
    {
        return LOCAL_SERVICE_NAME;
    }

    @Override 
    public String getUrlPath() 
    {
        return LOCAL_SERVICE_PATH;
    }
	
    @Override 
    public ResponseInformation handleRequest(RequestInformation requestInfo)
    {
        return mvcHandleRequest(requestInfo);
    }
}
