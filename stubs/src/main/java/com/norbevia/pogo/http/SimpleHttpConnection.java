// Stand-in for the dispatcher SDK's SimpleHttpConnection: one GET of a URL's text.
package com.norbevia.pogo.http;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;

public class SimpleHttpConnection
{
    private final HttpClient m_client = new HttpClient();

    public static SimpleHttpConnection getNewConnection()
    {
        return new SimpleHttpConnection();
    }

    /** The body of the URL as text, or null when it cannot be fetched or the status is not 200. */
    public String get(String uri)
    {
        GetMethod get;
        try
        {
            get = new GetMethod(uri);
        }
        catch (IllegalArgumentException | IllegalStateException e)
        {
            return null;
        }
        try
        {
            if (m_client.executeMethod(get) != HttpStatus.SC_OK)
                return null;
            return get.getResponseBodyAsString();
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            get.releaseConnection();
        }
    }
}
