/*
 * Supplies the response body as an input stream.
 */
package com.ibm.norbevia.bux.http;

import java.io.InputStream;

public interface ResponsePayload {
	public InputStream getInputStream();
}
