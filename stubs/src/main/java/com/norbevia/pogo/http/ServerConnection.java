// Stand-in for the dispatcher SDK's ServerConnection: an HTTP connection to a server (commons-httpclient 3.1) that posts a request body to a path.
package com.norbevia.pogo.http;

import com.norbevia.pogo.http.httpclient.MsgBodyGenerator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;

/**
 * Set the request's headers, content type and body source, then sendRequest(path) posts it to
 * http(s)://host:port/path (or to a full URL) and returns the status; the response's headers and
 * body are then at hand until the next request. release() hands the connection back to its owner.
 */
public class ServerConnection
{
    private String m_host;
    private int m_port;
    private boolean m_ssl;
    private final HttpClient m_client = new HttpClient();
    private final Map<String, String> m_requestHeaders = new LinkedHashMap<String, String>();
    private String m_contentType = "text/xml; charset=utf-8";
    private MsgBodyGenerator m_body;
    private Header[] m_responseHeaders = new Header[0];
    private byte[] m_responseBody;
    private ConnectionOwner m_owner;
    private volatile boolean m_disposed;

    public ServerConnection(String host, int port, boolean ssl)
    {
        m_host = host;
        m_port = port;
        m_ssl = ssl;
    }

    protected ServerConnection(String host, int port, boolean ssl, ConnectionOwner owner)
    {
        this(host, port, ssl);
        m_owner = owner;
    }

    /** Points the connection at another server. */
    protected void setTarget(String host, int port, boolean ssl)
    {
        m_host = host;
        m_port = port;
        m_ssl = ssl;
    }

    public String getHost()
    {
        return m_host;
    }

    public int getPort()
    {
        return m_port;
    }

    public boolean isSSL()
    {
        return m_ssl;
    }

    /** The connection's HTTP client; methods of a relative path go to this connection's server. */
    public HttpClient getHttpClient()
    {
        m_client.getHostConfiguration().setHost(m_host, m_port, m_ssl ? "https" : "http");
        return m_client;
    }

    protected void setOwner(ConnectionOwner owner)
    {
        m_owner = owner;
    }

    public void setRequestHeader(String name, String value)
    {
        if ("Content-Type".equalsIgnoreCase(name))
            m_contentType = value;
        else
            m_requestHeaders.put(name, value);
    }

    public void setRequestContentType(String contentType)
    {
        m_contentType = contentType;
    }

    public void setRequestBodySource(MsgBodyGenerator body)
    {
        m_body = body;
    }

    /** Posts the request to the path (or full URL) and returns the HTTP status. */
    public int sendRequest(String path) throws IOException
    {
        String url = path.startsWith("http://") || path.startsWith("https://") ? path
            : (m_ssl ? "https://" : "http://") + m_host + ":" + m_port + (path.startsWith("/") ? "" : "/") + path;
        PostMethod post = new PostMethod(url);
        try
        {
            for (Map.Entry<String, String> h : m_requestHeaders.entrySet())
                post.setRequestHeader(h.getKey(), h.getValue());
            final MsgBodyGenerator body = m_body;
            final String contentType = m_contentType;
            post.setRequestEntity(new RequestEntity()
            {
                public boolean isRepeatable()
                {
                    return body == null || body.rewind();
                }

                public void writeRequest(OutputStream out) throws IOException
                {
                    if (body != null)
                        body.writeBody(out);
                }

                public long getContentLength()
                {
                    return -1;
                }

                public String getContentType()
                {
                    return contentType;
                }
            });
            int status = m_client.executeMethod(post);
            m_responseHeaders = post.getResponseHeaders();
            m_responseBody = post.getResponseBody();
            return status;
        }
        finally
        {
            post.releaseConnection();
            m_requestHeaders.clear();
            m_body = null;
        }
    }

    public Header[] getResponseHeaders()
    {
        return m_responseHeaders;
    }

    /** The body of the last response, or null before a request. */
    public InputStream getInputStream()
    {
        return m_responseBody == null ? null : new ByteArrayInputStream(m_responseBody);
    }

    /** Marks the connection unusable (its server is gone); it no longer goes back to a pool. */
    public void dispose()
    {
        m_disposed = true;
    }

    public boolean isDisposed()
    {
        return m_disposed;
    }

    /** Hands the connection back to its owner, if it has one. */
    public void release()
    {
        m_responseBody = null;
        m_responseHeaders = new Header[0];
        if (m_owner != null)
            m_owner.releaseConnection(this);
    }
}
