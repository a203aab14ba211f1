package com.ibm.norbevia.bux;

/**
 * The url path is matched as a string prefix of the request path.
 */
public interface BUXController extends BUXService
{
    /**
     * This method should return a String representation of full url path for which
     * this controller will handle information.
     */
    String getUrlPath();
}
