/*
 * Implements a Swift authentication scheme for HttpClient. parseChallenge accepts a header like
 * WWW-Authenticate: Swift realm=..., and authenticate then fetches a token with a separate GET to
 * the auth URL held by SwiftCredentials, returning the X-Auth-Token response header. When the
 * scheme was given client params, the token is also installed as a default header, so later
 * requests of that client carry it. isComplete becomes true once any auth response arrives,
 * whatever its status.
 */
package com.ibm.wa.webclient.swift.http;

import java.util.Arrays;

import org.apache.http.Header;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.MalformedChallengeException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.auth.AuthSchemeBase;
import org.apache.http.impl.client.ClientParamsStack;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.CharArrayBuffer;

public class SwiftAuthScheme extends AuthSchemeBase {

	public static final String SCHEME_NAME = "Swift";

	/** not thread safe */
	private boolean isComplete = false;

	/**
	 * Optional; when non-null it must be a ClientParamsStack, otherwise the cast in authenticate
	 * throws and the call ends in an AuthenticationException.
	 */
	HttpParams httpParams;

	public SwiftAuthScheme(HttpParams httpParams) {
		this.httpParams = httpParams;
	}

	@Override
	public Header authenticate(Credentials credentials, HttpRequest request)
			throws AuthenticationException {
		if (null == credentials) {
			throw new AuthenticationException("No credentials provided.");
		}

		if (!SwiftCredentials.class.isAssignableFrom(credentials.getClass())) {
			throw new AuthenticationException("Programmer error: expected SwiftCredentials.");
		}

		SwiftCredentials creds = ((SwiftCredentials) credentials);

		// The token request uses a fresh client, separate from the one whose request is being
		// authenticated.
		HttpClient client = new DefaultHttpClient();

		HttpGet get = new HttpGet(creds.getAuthUrl());
		get.addHeader("X-Auth-User", credentials.getUserPrincipal().getName());
		get.addHeader("X-Auth-Key", credentials.getPassword());
		HttpResponse authResponse = null;
		try {
			authResponse = client.execute(get);

			// set done whatever the outcome; a failed authentication is not retried
			isComplete = true;
			// Only status 200 counts as success; for example 401 or 204 falls through to the
			// Unauthorized exception after the finally block has closed the response.
			if (authResponse.getStatusLine().getStatusCode() == 200) {
				Header h = authResponse.getFirstHeader("X-Auth-Token");

				// if httpParams are currently set on the requestor
				// update the headers
				// MUST BE A BETTER WAY TO DO THIS THAN THIS???
				if (httpParams != null) {
					((ClientParamsStack) httpParams).getClientParams().setParameter("http.default-headers", Arrays.asList(h));
				}
				return h;
			}
		} catch (Exception e) {
			throw new AuthenticationException("Unable to complete authentication request.", e);
		} finally {
			HttpClientUtils.closeQuietly(authResponse);
		}
		throw new AuthenticationException("Unauthorized");
	}

	@Override
	public String getParameter(String name) {
		return null;
	}

	@Override
	public String getRealm() {
		return "";
	}

	@Override
	public String getSchemeName() {
		return SCHEME_NAME;
	}

	@Override
	public boolean isComplete() {
		return isComplete;
	}

	@Override
	public boolean isConnectionBased() {
		return false;
	}

	@Override
	protected void parseChallenge(CharArrayBuffer buffer, int beginIndex, int endIndex)
			throws MalformedChallengeException {

		// Syntax
		// WWW-Authenticate:Swift realm="{AuthURL}"

		String[] args = buffer.toString().split(":", 2);

		if (args.length != 2) {
			throw new MalformedChallengeException(buffer.toString());
		}

		if (0 != args[0].toLowerCase().compareTo(HttpHeaders.WWW_AUTHENTICATE.toLowerCase())) {
			throw new MalformedChallengeException(buffer.toString());
		}

		// Header and scheme names compare case-insensitively, but the lowercase realm= must follow
		// the scheme after exactly one space; the realm value itself is not stored.
		args = args[1].trim().split(" ", 2);

		if (args.length != 2) {
			throw new MalformedChallengeException(buffer.toString());
		}

		if (0 != args[0].toLowerCase().compareTo(SCHEME_NAME.toLowerCase())) {
			throw new MalformedChallengeException(buffer.toString());
		}

		if (!args[1].startsWith("realm=")) {
			throw new MalformedChallengeException(buffer.toString());
		}
	}
}
