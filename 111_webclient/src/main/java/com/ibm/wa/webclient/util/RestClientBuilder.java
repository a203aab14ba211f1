package com.ibm.wa.webclient.util;

import javax.ws.rs.core.Application;

import org.apache.http.client.HttpClient;
import org.apache.wink.client.ClientConfig;
import org.apache.wink.client.RestClient;
import org.apache.wink.client.handlers.ClientHandler;

/**
 * Builds a Wink RestClient. All steps are optional, and unset ones keep the Wink ClientConfig
 * defaults.
 */
public class RestClientBuilder {

	private HttpClient httpClient = null;

	private Application[] applications = null;

	private ClientHandler[] handlers = null;

	private boolean followRedirects = true;
	
	private boolean bypassHostnameVerification = false;

	public RestClientBuilder() {
		super();
	}

	/**
	 * The HttpClient step is optional. If not specified, the default client configuration is used.
	 */
	public RestClientBuilder withHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
		return this;
	}

	/**
	 * The Applications step is optional.
	 */
	public RestClientBuilder withApplications(Application... applications) {
		this.applications = applications;
		return this;
	}

	/**
	 * The handlers step is optional. An empty handler list is ignored.
	 */
	public RestClientBuilder withHandlers(ClientHandler... handlers) {
		this.handlers = handlers;
		return this;
	}

	/**
	 * The followRedirect step is optional. By default followRedirect = true
	 */
	public RestClientBuilder withFollowRedirects(boolean followRedirects) {
		this.followRedirects = followRedirects;
		return this;
	}
	
	/**
	 * The bypassHostnameVerification step is optional. By default, bypassHostnameVerfication = false
	 */
	
	public RestClientBuilder withBypassHostnameVerification(boolean bypass) {
		this.bypassHostnameVerification = bypass;
		return this;
	}

	/**
	 * Only a non-null httpClient switches to HttpClientConfig; without one, Wink's own connection
	 * handling is used.
	 */
	public RestClient build() {
			ClientConfig config = null;
			if (null != httpClient) {
				config = new HttpClientConfig(httpClient);
			} else {
				config = new ClientConfig();
			}
			// A null applications array is skipped, but an empty one is still passed to the
			// config.
			if (null != applications) {
				config.applications(applications);
			}
			if (null != handlers && handlers.length > 0) {
				config.handlers(handlers);
			}
			config.followRedirects(followRedirects);
			// The bypass flag is always applied, even when it is false.
			config.setBypassHostnameVerification(this.bypassHostnameVerification);
			return new RestClient(config);	
	}
}
