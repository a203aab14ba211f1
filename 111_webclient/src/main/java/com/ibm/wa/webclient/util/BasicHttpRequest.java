package com.ibm.wa.webclient.util;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Generic implementation of the {@link HttpRequest} interface.
 * Its sole all-args constructor accepting the <code>method</code> string is useful
 * when constructing HTTP requests with arbitrary HTTP methods. Take for
 * example, HTTP PROPFIND:
 * 
 * <pre>
 * BasicHttpRequest req = new BasicHttpRequest(&quot;PROPFIND&quot;);
 * </pre>
 * 
 * The simple approach works for HTTP requests with a pre-defined HTTP method.
 * Take for example, HTTP GET:
 * 
 * <pre>
 * BasicHttpRequest req = new BasicHttpRequest(&quot;GET&quot;);
 * </pre>
 * 
 */
public class BasicHttpRequest extends HttpRequestBase {

	/**
	 * The method is fixed at construction and is never validated; whatever string is given goes
	 * into the request line as-is.
	 */
	private final String method;
	
	/**
	 * Constructs a basic request with the given method.
	 * @param method HTTP method
	 */
	public BasicHttpRequest(final String method) {
		// The URI still has to be set with setURI before execution.
		super();
		this.method = method;
	}
	
	@Override
	public String getMethod() {
		return this.method;
	}
}
