package com.ibm.norbevia.bux.utils.io;

import com.ibm.norbevia.bux.http.ResponsePayload;

import java.io.InputStream;

/**
 * This class is designed to contain an inputStream used as a payload of a
 * response
 */
public class InputStreamPayload implements ResponsePayload {

	/**
	 * The same stream instance is returned on every call, so it can be consumed only once.
	 */
	private final InputStream in;

	public InputStreamPayload(InputStream in) {
		this.in = in;
	}

	public InputStream getInputStream() {
		return in;
	}

}
