/*
 * Route planner for Apache HttpClient that sends every request through one fixed proxy host,
 * whatever the target or request.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.impl.conn.DefaultRoutePlanner;
import org.apache.http.protocol.HttpContext;

/**
 * Class to provide OIDC Provider Connections with a proxy
 *
 */
public class ProxyRoutePlanner extends DefaultRoutePlanner {

	private final HttpHost proxy;

	public ProxyRoutePlanner(HttpHost proxy) {
		// Null means DefaultRoutePlanner falls back to its default scheme port resolver.
		super(null);
		this.proxy = proxy;
	}

	@Override
	protected HttpHost determineProxy(final HttpHost target, final HttpRequest request, final HttpContext context)
			throws HttpException {
		// Returns the same host for every call, so the proxy cannot vary per target.
		return proxy;
	}

}
