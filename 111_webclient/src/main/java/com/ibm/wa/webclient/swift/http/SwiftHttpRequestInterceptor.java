package com.ibm.wa.webclient.swift.http;

import java.io.IOException;
import java.net.URI;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.protocol.HttpContext;

/**
 * as the name suggests, this class is used to intercept a request to Swift
 * API and add the necessary HTTP headers.
 *
 */
public class SwiftHttpRequestInterceptor implements HttpRequestInterceptor {

	/**
	 * These fields are filled once from the first SwiftCredentials found and are not refreshed
	 * afterwards.
	 */
	URI auth_uri;

	String x_auth_user;
	String x_auth_key;

	/**
	 * A request matches only on both an equal host header and an equal request URI path. A request
	 * without a host header fails with a NullPointerException.
	 */
	boolean isAuthUrlRequest(HttpRequest request) {
		String host = request.getFirstHeader("host").getValue();
		String path = request.getRequestLine().getUri();

		// The request line URI may include a query string, and then it never equals auth_uri's
		// path.
		boolean hostMatches = StringUtils.equals(auth_uri.getHost(), host)
				|| (auth_uri.getPort() != -1 && StringUtils.equals(auth_uri.getHost() + ":" + auth_uri.getPort(), host));
		if (hostMatches && StringUtils.equals(auth_uri.getPath(), path)) {
			return true;
		}
		return false;
	}

	@Override
	public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {

			// used for optimization. Go as long as we haven't seen the auth request
			if (null == auth_uri) {

				// get the credential provider */
				CredentialsProvider provider = (CredentialsProvider) context
					.getAttribute(ClientContext.CREDS_PROVIDER);

				// auth_uri stays null in each early return below, so lookup is retried on the next
				// request.
				if (null == provider) {
					// no credentials provider in the context
					return;
				}

				// no specific auth scope. It's not immediately clear how
				// multiple swift creds can be provisioned for a container
				Credentials creds = provider.getCredentials(AuthScope.ANY);

				if (null == creds) {
					return;
				}

				// For any non-Swift credentials nothing is cached and no headers are added.
				if (!SwiftCredentials.class.isAssignableFrom(creds.getClass())) {
					return;
				}

				// pluck out the values and save it off.
				SwiftCredentials c = (SwiftCredentials) creds;
				// URI.create throws IllegalArgumentException for a malformed auth URL.
				auth_uri = URI.create(c.getAuthUrl());
				x_auth_user = c.getUserPrincipal().getName();
				x_auth_key = c.getPassword();
			}

			// requests to the auth URL carry the x-auth-user and x-auth-key headers.
			if (isAuthUrlRequest(request)) {
				// addHeader appends rather than replaces, so a request that already carries these
				// headers ends up with duplicates.
				request.addHeader("X-Auth-User", x_auth_user);
				request.addHeader("X-Auth-Key", x_auth_key);
			}
		}
}
