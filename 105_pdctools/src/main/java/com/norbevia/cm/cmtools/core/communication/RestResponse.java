package com.norbevia.cm.cmtools.core.communication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The answer to a GET of the content manager's REST API. Release it once read.
 */
public class RestResponse {

	private final HttpURLConnection connection;
	private final int responseCode;

	/**
	 * The response code is read once here, which sends the request; later calls reuse it and
	 * cannot throw.
	 */
	RestResponse(HttpURLConnection connection) throws IOException {
		this.connection = connection;
		this.responseCode = connection.getResponseCode();
	}

	public int getResponseCode() {
		return responseCode;
	}

	/** @return The body: the error body for a code of 400 or more. */
	public InputStream getResponseStream() throws IOException {
		if (responseCode >= 400) {
			// getErrorStream gives null when the server sent no body; an empty stream spares
			// callers that check.
			InputStream error = connection.getErrorStream();
			return error != null ? error : InputStream.nullInputStream();
		}
		return connection.getInputStream();
	}

	/** Closes the body so the connection can be used again. */
	public void release() {
		try {
			getResponseStream().close();
		} catch (IOException e) {
			connection.disconnect();
		}
	}
}
