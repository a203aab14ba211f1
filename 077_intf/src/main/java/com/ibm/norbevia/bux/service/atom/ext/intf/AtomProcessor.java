package com.ibm.norbevia.bux.service.atom.ext.intf;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;

/**
 * The class {@code AtomProcessor} defines an interface for Atom feed processors. It is meant for components whose
 * job it is to process HTTP responses (see {@link ResponseInformation}) that contain Atom feed documents, after the
 * response has been received from the provider.
 */
public interface AtomProcessor {

    /**
     * Processes a response from an atom feed provider and generates an updated response. The work of this method
     * is to generate the response that will be given to the final client.
     * 
     * @param request The original request information object
     * @param response The (unprocessed) response to the request, as received from the provider
     * @return The response to be sent to the client
     * @throws Exception if there is any problem
     */
    ResponseInformation processFeed(RequestInformation request, ResponseInformation response) throws Exception;
}
