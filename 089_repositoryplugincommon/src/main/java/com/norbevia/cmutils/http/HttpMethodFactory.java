package com.norbevia.cmutils.http;

import org.apache.commons.httpclient.HttpClient;

/**
 * Makes the HTTP methods of a service that run on one client, relative to the service's base URI
 * (the content manager's REST URI, say), which is set once it is known.
 */
public class HttpMethodFactory {

    private final HttpClient client;
    /**
     * Volatile so a base URI set on one thread, once it is known, is seen by threads that build
     * methods later. It is null until then.
     */
    private volatile String baseURI;

    public HttpMethodFactory(HttpClient client) {
        this.client = client;
    }

    public HttpClient getHttpClient() {
        return client;
    }

    public String getBaseURI() {
        return baseURI;
    }

    public void setBaseURI(String baseURI) {
        this.baseURI = baseURI;
    }
}
