/*
 * Builds the RESTException to throw for a failed HTTP call, either from an error response body or
 * from an I/O error.
 */
package com.ibm.norbevia.aurora.core.httphandler;

import java.io.IOException;

public interface RESTExceptionHandler {

    public RESTException createExceptionFromResponseBody(String usrMsg, String devMsg, String responseBody);
    
    public RESTException createException_IOException(String usrMsg, String operationName, IOException ioex);
    
}
