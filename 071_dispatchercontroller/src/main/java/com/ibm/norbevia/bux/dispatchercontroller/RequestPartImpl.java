/*
 * Adapts a bus request part to the HTTP request-part interface by passing content and header reads
 * to the wrapped part, which the constructor stores as given.
 */
package com.ibm.norbevia.bux.dispatchercontroller;

import com.ibm.norbevia.bux.http.RequestPart;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestPart;

import java.io.InputStream;
import java.util.Map;

public class RequestPartImpl implements RequestPart {
	
	private BiBusRequestPart requestPart = null;
	
	public RequestPartImpl(BiBusRequestPart part) {
		requestPart = part;
	}

	public InputStream getContent() {
		return requestPart.getContent();
	}

	public Map<String, String[]> getHttpHeaders() {
		return requestPart.getHttpHeaders();
	}
}
