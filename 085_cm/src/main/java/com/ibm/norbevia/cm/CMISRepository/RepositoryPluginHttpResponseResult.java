package com.ibm.norbevia.cm.CMISRepository;

import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.ecm.cmis.CMISException;
import com.ibm.norbevia.cm.ecm.cmis.CMISHttpResult;
import com.ibm.norbevia.cm.ecm.util.CMISRepositoryErrors;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpMethod;

/**
 * The <code>RepositoryPluginHttpResponseResult</code> class provides functionality for
 * accessing the payload of an HTTP(S) response
 * 
 */
public class RepositoryPluginHttpResponseResult implements CMISHttpResult
{
    private HttpMethod method;

    /**
     * Constructs a new class object wrapping the executed method
     * 
     * @param method
     *            - The executed http method
     */
    RepositoryPluginHttpResponseResult(HttpMethod method)
    {
        this.method = method;
    }

    /**
     * Returns the payload for an HTTP response
     * 
     * @return The response body
     */
    @Override
	public InputStream getResponseStream() {
		try {
			// The stream can be consumed only once; after release it is no longer usable.
			return method.getResponseBodyAsStream();
		}
		catch (IOException e) {
			throw new CMISException(new Message(CMISRepositoryErrors.CRP_REP.failedToPerformHttpRequest), e);
		}
	}

    /**
     * Returns the numeric status code of an HTTP response
     * 
     * @return The response code value
     */
    @Override
	public int getStatusCode()
    {
        return method.getStatusCode();
        
    }

    /**
     * Returns the status literal of an HTTP response
     * 
     * @return The response status line
     */
    @Override
	public String getStatusLine()
    {
        return method.getStatusLine().toString();
    }
    
    /**
     * Release the connection from the response body associated with this result.
     */
    @Override
	public void release() {
    	// Must be called after the body has been read, or the pooled connection stays in use.
    	method.releaseConnection();
    }

    @Override
	public Properties getResponseHeaders() {
    	Header[] headers = method.getResponseHeaders();
    	Properties headerProperties = new Properties();
    	for (Header header : headers) {
			// Repeated header names keep only the last value, since Properties holds one value for
			// each key.
			headerProperties.put(header.getName(), header.getValue());
		}
    	return headerProperties;
    }

    /**
     * @deprecated Do not use.
     */
    @Deprecated
	public InputStream getResponseBodyAsStream() throws IOException
    {
        return method.getResponseBodyAsStream();
    }

    /**
     * @deprecated Do not use.
     */
    @Deprecated
	public String getResponseBodyAsString() throws IOException
    {
        return method.getResponseBodyAsString();
    }
}
