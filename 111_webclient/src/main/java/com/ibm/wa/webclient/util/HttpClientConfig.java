package com.ibm.wa.webclient.util;

import org.apache.http.client.HttpClient;
import org.apache.wink.client.ClientConfig;
import org.apache.wink.client.handlers.ConnectionHandler;

public class HttpClientConfig extends ClientConfig {

	private final HttpClient client;

	/**
	 * Every connection handler made from this config wraps the same given HttpClient.
	 */
	public HttpClientConfig(HttpClient client) {
		this.client = client;
	}

	@Override
	protected ConnectionHandler getConnectionHandler() {
		return new HttpClientConnectionHandler(client);
	}

}
