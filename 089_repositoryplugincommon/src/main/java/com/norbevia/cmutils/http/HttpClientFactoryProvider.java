package com.norbevia.cmutils.http;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;

/**
 * The process's HTTP client factory: its clients share one pooled, thread-safe connection manager.
 */
public class HttpClientFactoryProvider implements HttpClientFactory {

    private static final HttpClientFactoryProvider INSTANCE = new HttpClientFactoryProvider();

    private final MultiThreadedHttpConnectionManager connections = new MultiThreadedHttpConnectionManager();

    protected HttpClientFactoryProvider() {
        connections.getParams().setDefaultMaxConnectionsPerHost(20);
        connections.getParams().setMaxTotalConnections(100);
    }

    public static HttpClientFactory getInstance() {
        return INSTANCE;
    }

    public HttpClient getHttpClient(URI uri) throws URIException {
        HttpClient client = new HttpClient(connections);
        client.getHostConfiguration().setHost(uri);
        return client;
    }

    public HttpMethodFactory getHttpMethodFactory(HttpClient client) {
        return new HttpMethodFactory(client != null ? client : new HttpClient(connections));
    }
}
