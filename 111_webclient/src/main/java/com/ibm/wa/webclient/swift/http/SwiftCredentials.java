/*
 * Holds a Swift user name, key and auth URL as HttpClient Credentials; SwiftAuthScheme reads the
 * URL through getAuthUrl and sends the name and key as the X-Auth-User and X-Auth-Key headers.
 */
package com.ibm.wa.webclient.swift.http;

import java.security.Principal;

import org.apache.http.auth.Credentials;

public class SwiftCredentials implements Credentials {

	private String user;

	private String key;

	private String url;

	public SwiftCredentials(String user, String key, String url) {
		super();
		this.user = user;
		this.key = key;
		this.url = url;
	}

	public String getAuthUrl() {
		return url;
	}


	@Override
	public Principal getUserPrincipal() {
		return new Principal() {

			@Override
			public String getName() {
				return user;
			}
		};
	}

	@Override
	public String getPassword() {
		return key;
	}

}
