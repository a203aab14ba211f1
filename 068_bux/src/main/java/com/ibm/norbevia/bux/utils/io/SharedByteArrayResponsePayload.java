/*
 * Collects a response body by being written to, then serves the written bytes as the payload's
 * input stream.
 */
package com.ibm.norbevia.bux.utils.io;

import com.ibm.norbevia.bux.http.ResponsePayload;

import java.io.InputStream;

public class SharedByteArrayResponsePayload extends
		SharedByteArrayOutputStream implements ResponsePayload {

	public SharedByteArrayResponsePayload(int size) {
		super(size);
	}

	public InputStream getInputStream() {
		return toStream();
	}

}
