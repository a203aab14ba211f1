package com.ibm.norbevia.bux.service.main;

import com.ibm.norbevia.bux.BUXControllerBaseImpl;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;

/**
 * Main controller for the BUX Portlet.
 */
public class MainService extends BUXControllerBaseImpl
{
    /**
     * Name of the service for local lookup.
     */
    public static final String LOCAL_SERVICE_NAME = "BUX.Main";

    /**
     * The URL path this controller answers on, returned by getUrlPath.
     */
    public static final String LOCAL_SERVICE_PATH = "/main";
    /**
     * Activator maps the bundle's /data resources under this path.
     */
    public static final String MAPPED_CONTENT_PATH = "/bux.main";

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
        // Hands the request to the base class, which dispatches it to the registered view
        // (ViewDHTML).
        return mvcHandleRequest(requestInfo);
    }
}
