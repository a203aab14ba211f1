/*
 * Wink client configuration whose connection handler sends requests through the HttpClient given
 * at construction; RestClientBuilder uses it when a client is supplied.
 */
package com.ibm.wa.webclient.util;

import org.apache.http.client.HttpClient;
import org.apache.wink.client.handlers.ConnectionHandler;
import org.apache.wink.client.httpclient.ApacheHttpClientConfig;

public class HttpClientConfig extends ApacheHttpClientConfig {

	private final HttpClient client;

	public HttpClientConfig(HttpClient client) {
		this.client = client;
	}

	@Override
	protected ConnectionHandler getConnectionHandler() {
		return new HttpClientConnectionHandler(client);
	}

}
