/*
 * Lets a request carry a body under any HTTP method name, since getMethod returns the string given
 * to the constructor.
 */
package com.ibm.wa.webclient.util;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class BasicHttpEntityEnclosingRequest extends HttpEntityEnclosingRequestBase {

	private final String method;

	public BasicHttpEntityEnclosingRequest(final String method) {
		super();
		this.method = method;
	}

	@Override
	public String getMethod() {
		return this.method;
	}
}
