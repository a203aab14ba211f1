// Stand-in for the REST connector SDK: makes the HTTP request of an endpoint's method.
package com.ibm.norbevia.autorestphoenix.api.core;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

public class RequestFactory
{
    private final HttpMethod method;

    public RequestFactory(HttpMethod method) { this.method = method; }

    public HttpMethod getMethod() { return method; }

    /** A request of this factory's method to the URI, with the body when the method takes one. */
    public HttpRequestBase createRequest(String uri, HttpEntity body)
    {
        HttpRequestBase request;
        switch (method) {
        case POST: request = new HttpPost(uri); break;
        case PUT: request = new HttpPut(uri); break;
        case PATCH: request = new HttpPatch(uri); break;
        case DELETE: request = new HttpDelete(uri); break;
        default: request = new HttpGet(uri); break;
        }
        if (body != null && request instanceof HttpEntityEnclosingRequestBase)
            ((HttpEntityEnclosingRequestBase)request).setEntity(body);
        return request;
    }
}
