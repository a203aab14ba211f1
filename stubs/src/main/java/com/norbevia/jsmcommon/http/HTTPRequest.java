// Stand-in for the job scheduler common SDK (jsmcommon): HTTPRequest, a SOAP request posted to a URL (commons-httpclient 3.1).
package com.norbevia.jsmcommon.http;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;

import com.norbevia.jsmcommon.soap.client.Client;

public class HTTPRequest
{
    private final String soapAction;
    private final String url;
    private String body = "";

    /** A request to the dispatcher (Client's first endpoint). */
    public HTTPRequest(String soapAction)
    {
        this(soapAction, Client.instance().getEndpointString(1));
    }

    public HTTPRequest(String soapAction, String url)
    {
        this.soapAction = soapAction;
        this.url = url;
    }

    public String getURL()
    {
        return url;
    }

    public void setRequestBody(String body)
    {
        this.body = body;
    }

    /** Posts the body (text/xml, with the SOAPAction header) and returns the answer's body, fault answers included. */
    public String retrieveContent() throws IOException
    {
        PostMethod post = new PostMethod(url);
        try
        {
            if (soapAction != null)
                post.setRequestHeader("SOAPAction", soapAction);
            post.setRequestEntity(new StringRequestEntity(body, "text/xml", "UTF-8"));
            int status = new HttpClient().executeMethod(post);
            String answer = post.getResponseBodyAsString();
            if (status >= 400 && (answer == null || answer.indexOf("Fault") < 0))
                throw new IOException("HTTP " + status + " from " + url);
            return answer;
        }
        finally
        {
            post.releaseConnection();
        }
    }
}
