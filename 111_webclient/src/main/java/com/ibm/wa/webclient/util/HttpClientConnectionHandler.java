package com.ibm.wa.webclient.util;

import org.apache.http.client.HttpClient;
import org.apache.wink.client.internal.handlers.httpclient.ApacheHttpClientConnectionHandler;

/**
 * The Wink connection handler that sends every request through the given Apache HttpClient, with
 * that client's connection pool, retry handler and retry strategy.
 */
public class HttpClientConnectionHandler extends ApacheHttpClientConnectionHandler {

	public HttpClientConnectionHandler(HttpClient client) {
		// Pooling, retries and timeouts all come from the client passed in; this handler adds no
		// settings.
		super(client);
	}
}
