package com.ibm.norbevia.cm.ecm.cmis;

import java.io.InputStream;
import java.util.Properties;

/**
 * Represents the result of an HTTP request
 * 
 * 
 */
public interface CMISHttpResult
{
    /**
     * Result of a single HTTP request.
     */
    public int getStatusCode();
    
    public String getStatusLine();

    public InputStream getResponseStream();
    
    /**
     * Releases the resources held by this result.
     */
    public void release();
    
    Properties getResponseHeaders();
}
