package com.ibm.norbevia.bux;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;

import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;

/**
 * Implement this interface to get your services registered with the BUX service at hand.
 */
public interface BUXService
{
    // ******************* BUXService specific methods *******************

    /**
     * Gets the Bundle for this service.
     * 
     * @return the bundle associated with this service.
     */
    Bundle getBundleReference();

    /**
     * Sets the bundle reference for this service.
     * 
     * @param theBundle the bundle to associate with this service.
     */
    void setBundleReference(Bundle theBundle);

    /**
     * Sets the service reference for this service.
     * @param theServiceRef the reference to associate with this service.
     */
    void setServiceReference(ServiceReference theServiceRef);

    /**
     * Gets the service reference for this service.
     * 
     * @return the reference associated with this service.
     */
    ServiceReference getServiceReference();

    // ******************* Common Service method(s) *******************

    /**
     * This method ensures that references are setup and the service is ready to be called upon when
     * needed.
     * 
     * @param config the map of configuration parameters.
     */
    void init(Map<String, Object> config);

    /**
     * Gets the name of the service.
     * 
     * @return the name of the service.
     */
    String getServiceName();

    /**
     * This method is called on the service when it has been assigned as the handler for a request
     * that comes in to BUX.
     * 
     * @param request the encapsulation of the HTTP request.
     * @return a response to pass back to the client.
     */
    ResponseInformation handleRequest(RequestInformation request);
}
