package com.ibm.norbevia.bux.osgibridge.delegate;

import java.net.URL;

import org.apache.commons.httpclient.HttpClient;

/**
 * Provides a HttpClient for use by BUX to communicate with back-end servers over HTTP/S 
 */
public abstract class CAMHttpClient
{

    /**
     * Access is synchronized; null until setInstance is called, so callers must check for null.
     */
    private static CAMHttpClient theHttpClient = null;
    
    public static synchronized void setInstance(CAMHttpClient instance)
    {
        theHttpClient = instance;
    }
    
    public static synchronized CAMHttpClient getInstance()
    {
        return theHttpClient;
    }
    /**
     * Create a HttpClient instance
     * 
     * @return  HttpClient instance or null
     */
    public abstract HttpClient createCamHttpClient(URL url);
}
