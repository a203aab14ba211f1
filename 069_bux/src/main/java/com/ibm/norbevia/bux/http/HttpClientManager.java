/*
 * Static holder for the HttpClientFactory, null until setService runs; synchronized methods
 * publish the value across threads.
 */
package com.ibm.norbevia.bux.http;

public class HttpClientManager {
    private static HttpClientFactory theHttpClientFactory = null;
	
    public synchronized static void setService(HttpClientFactory service) {
        theHttpClientFactory = service;
    }
	
    public synchronized static HttpClientFactory getInstance() {
        return theHttpClientFactory;
    }
}
